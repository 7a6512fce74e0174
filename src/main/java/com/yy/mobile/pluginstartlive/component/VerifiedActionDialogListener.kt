/*
 * Handles the two buttons of the dialog shown after start-live authorization fails: confirming
 * opens the verification activity from the activity, and cancelling does nothing.
 */
package com.yy.mobile.pluginstartlive.component

import android.support.v4.app.FragmentActivity

import com.teldafen.mobile.meipai.api.YY2MPVerifiedAction
import com.yy.mobile.pluginstartlive.startlivecore.auth.impl.MPAuthError
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.ui.utils.dialog.OkCancelDialogListener

/**
 * 开播鉴权失败后，确认跳转认证页面的监听者
 */
class VerifiedActionDialogListener(private val act: FragmentActivity, private val component: StartLiveComponent, private val authError: MPAuthError) :
        OkCancelDialogListener {

    override fun onCancel() {

    }

    /**
     * When ApiBridge returns no verified-action implementation, the safe call makes this button do
     * nothing.
     */
    override fun onOk() {
        ApiBridge.getApi(YY2MPVerifiedAction::class.java)?.showVerifiedActivity(act, null)
    }

}
