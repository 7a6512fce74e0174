/*
 * RxJava completion action for a successful start-live. It logs the success, switches the
 * activity's live scene to formal live, and then saves the preview's cover and label.
 */
package com.yy.mobile.pluginstartlive.component

import android.support.v4.app.FragmentActivity

import com.yy.mobile.pluginstartlive.MeiPaiAnchorLiveViewModule
import com.yy.mobile.pluginstartlive.template.Scene
import com.yy.mobile.pluginstartlive.viewmodel.PreviewViewModel
import com.yy.mobile.util.log.MLog

import io.reactivex.functions.Action

/**
 * 开播成功后的处理
 */
class StartLiveSuccessAction(
        private val act: FragmentActivity
) : Action {

    override fun run() {
        MLog.info("StartLiveComponent", "开播成功")
        // Both lookups use safe calls, so a missing module, scene or view model just skips that
        // step.
        MeiPaiAnchorLiveViewModule.get(act)?.scene?.value = Scene.FormalLive
        PreviewViewModel.getWithinRepository(act)?.saveCoverAndLabel()
    }
}
