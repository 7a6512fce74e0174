/*
 * Handles the two buttons of the dialog shown after start-live authorization fails. Confirming
 * opens the management-rules page and cancelling does nothing.
 */
package com.yy.mobile.pluginstartlive.component

import android.net.Uri
import android.support.v4.app.FragmentActivity

import com.yy.mobile.android.arouter.launcher.ARouter
import com.yy.mobile.pluginstartlive.R
import com.yy.mobile.pluginstartlive.startlivecore.auth.impl.MPAuthError
import com.yy.mobile.ui.utils.dialog.OkCancelDialogListener

/**
 * 开播鉴权失败后，确认跳转管理规定页面的监听者
 */
class ManageRuleDialogListener(private val act: FragmentActivity, private val component: StartLiveComponent, private val authError: MPAuthError) :
        OkCancelDialogListener {

    override fun onCancel() {

    }

    /**
     * The target URI is a string resource read through the component, so changing the page means
     * editing that resource. ARouter then navigates to it from the activity.
     */
    override fun onOk() {
        ARouter.getInstance()
                .build(Uri.parse(component.getString(R.string.meipai_manage_rule_h5)))
                .navigation(act)
    }

}
