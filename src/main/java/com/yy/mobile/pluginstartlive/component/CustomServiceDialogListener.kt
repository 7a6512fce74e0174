/*
 * Handles the two buttons of the dialog shown after start-live authorization fails: confirming
 * opens the customer service page from the activity, and cancelling does nothing.
 */
package com.yy.mobile.pluginstartlive.component

import android.support.v4.app.FragmentActivity

import com.teldafen.mobile.meipai.api.MP2YYCustomServicePageAction
import com.yy.mobile.pluginstartlive.startlivecore.auth.impl.MPAuthError
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.ui.utils.dialog.OkCancelDialogListener

/**
 * 开播鉴权失败后，确认跳转客服页面的监听者
 */
class CustomServiceDialogListener(private val act: FragmentActivity, private val component: StartLiveComponent, private val authError: MPAuthError) :
        OkCancelDialogListener {

    override fun onCancel() {

    }

    /**
     * If ApiBridge has no implementation of the page action, the safe call skips navigation and
     * the button does nothing.
     */
    override fun onOk() {
        ApiBridge.getApi(MP2YYCustomServicePageAction::class.java)?.toCustomServicePage(act)
    }

}
