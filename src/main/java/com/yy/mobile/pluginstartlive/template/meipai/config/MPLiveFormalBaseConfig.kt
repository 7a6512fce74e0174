/*
 * Container configuration for the formal live screen. It locks the root container to portrait,
 * leaves its lifecycle callbacks empty, and builds a Bundle that names the second video controller
 * component.
 */
package com.yy.mobile.pluginstartlive.template.meipai.config

import android.content.pm.ActivityInfo
import android.os.Bundle

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig

/**
 * @Description :正式开播界面的容器配置
 */
class MPLiveFormalBaseConfig : TrunkContainerConfig() {
    override val orientationWhenAsRoot: Int
        get() = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    override fun onContainerInit(arguments: Bundle?) {

    }

    override fun onContainerUninit() {

    }

    override fun onInitDone() {

    }

    /**
     * 创建第二视频控制器的参数
     * @return Bundle 指定第二视频控制器的参数
     */
    fun setUpSecondUserInfoController(): Bundle {
        /**
         * 设置SecondVideoController组件的标识为MeipaiSecondVideo/UserInfo/Meipai组件
         */
        return Bundle().apply {
            // The key channel_second_video_controller carries the component path that the second
            // video controller should use.
            putString("channel_second_video_controller", "/MeipaiSecondVideo/UserInfo/Meipai")
        }
    }
}
