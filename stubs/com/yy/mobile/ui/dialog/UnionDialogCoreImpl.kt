// Stand-in for the host's dialog service: an AlertDialog (in a DialogFragment) whose buttons call the listener.
package com.yy.mobile.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import com.yy.mobile.ui.utils.dialog.OkCancelDialogListener

class UnionDialogCoreImpl : IUnionDialogCore {
    override fun showOkDialog(fm: FragmentManager, title: String, detail: String, okBtnTxt: String, cancelable: Boolean) {
        show(fm, title, detail, okBtnTxt, null, cancelable, true, null)
    }

    override fun showOkCancelDialog(fm: FragmentManager, title: String, detail: String, okBtnTxt: String, cancelBtnTxt: String,
                                    cancelable: Boolean, autoDismiss: Boolean, listener: OkCancelDialogListener) {
        show(fm, title, detail, okBtnTxt, cancelBtnTxt, cancelable, autoDismiss, listener)
    }

    private fun show(fm: FragmentManager, title: String, detail: String, ok: String, cancel: String?,
                     cancelable: Boolean, autoDismiss: Boolean, listener: OkCancelDialogListener?) {
        val f = UnionDialogFragment()
        f.arguments = Bundle().apply {
            putString("title", title)
            putString("detail", detail)
            putString("ok", ok)
            putString("cancel", cancel)
            putBoolean("autoDismiss", autoDismiss)
        }
        f.listener = listener
        f.isCancelable = cancelable
        fm.beginTransaction().add(f, "UnionDialog").commitAllowingStateLoss()
    }

    class UnionDialogFragment : DialogFragment() {
        var listener: OkCancelDialogListener? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = arguments ?: Bundle()
            val builder = AlertDialog.Builder(requireContext())
                    .setMessage(args.getString("detail"))
                    .setPositiveButton(args.getString("ok"), null)
            if (!args.getString("title").isNullOrEmpty()) builder.setTitle(args.getString("title"))
            args.getString("cancel")?.let { builder.setNegativeButton(it, null) }
            return builder.create()
        }

        override fun onStart() {
            super.onStart()
            val d = dialog as AlertDialog
            val autoDismiss = arguments?.getBoolean("autoDismiss", true) ?: true
            d.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
                listener?.onOk()
                if (autoDismiss) dismissAllowingStateLoss()
            }
            d.getButton(DialogInterface.BUTTON_NEGATIVE)?.setOnClickListener {
                listener?.onCancel()
                if (autoDismiss) dismissAllowingStateLoss()
            }
        }
    }
}
