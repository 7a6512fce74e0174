/*
 * Container configuration for the live preview screen: portrait as root, with empty init, uninit
 * and init-done callbacks.
 */
package com.yy.mobile.pluginstartlive.template.meipai.config

import android.content.pm.ActivityInfo
import android.os.Bundle

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig

/**
 * @Description :开播预览界面的容器配置
 */
class MPLivePreviewBaseConfig : TrunkContainerConfig() {
    override val orientationWhenAsRoot: Int
        get() = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    override fun onContainerInit(arguments: Bundle?) {

    }

    override fun onContainerUninit() {

    }

    override fun onInitDone() {

    }
}
