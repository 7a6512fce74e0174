// Stand-in for the host's dialog service (a core looked up through ICoreManagerBase).
package com.yy.mobile.ui.dialog

import android.support.v4.app.FragmentManager
import com.yy.mobile.ui.utils.dialog.OkCancelDialogListener

interface IUnionDialogCore {
    fun showOkDialog(fm: FragmentManager, title: String, detail: String, okBtnTxt: String, cancelable: Boolean)

    fun showOkCancelDialog(fm: FragmentManager, title: String, detail: String, okBtnTxt: String, cancelBtnTxt: String,
                           cancelable: Boolean = true, autoDismiss: Boolean = true, listener: OkCancelDialogListener)
}
