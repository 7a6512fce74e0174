package com.yy.mobile.pluginstartlive.template.meipai.config

import android.content.pm.ActivityInfo
import android.os.Bundle

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig

/**
 * @Description :关播界面的容器配置
 */
class MPLiveEndBaseConfig : TrunkContainerConfig() {
    /**
     * 作为根容器时的方向，固定为竖屏
     * @return Int 当前模板的方向
     */
    override val orientationWhenAsRoot: Int
        get() = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    /**
     * 容器初始化时回调
     * @param arguments Bundle 初始化参数
     */
    override fun onContainerInit(arguments: Bundle?) {
    }

    /**
     * 容器卸载时回调
     */
    override fun onContainerUninit() {
    }

    /**
     * 容器初始化完成后回调
     */
    override fun onInitDone() {
    }
}
