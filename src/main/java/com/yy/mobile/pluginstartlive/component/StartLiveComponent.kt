/*
 * Shows a start-live button whose root view is the click target, and turns one tap into a
 * start-live attempt. StartLiveViewModule and MeiPaiAnchorLiveViewModule are fetched at activity
 * scope, so other components in the same activity share them. The button's label and clickability
 * follow the view model's publishState. A tap starts an Rx stream from viewModule.startLive and
 * observes it on the main thread. Any error is routed by its type to a toast, a login prompt or a
 * dialog, and the agreement and multi-kick dialogs call onStartLive again to retry.
 */
package com.yy.mobile.pluginstartlive.component

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.pluginstartlive.MeiPaiAnchorLiveViewModule
import com.yy.mobile.pluginstartlive.R
import com.yy.mobile.pluginstartlive.component.api.StartLiveCheckCore
import com.yy.mobile.pluginstartlive.component.viewmodule.AppSafeModeError
import com.yy.mobile.pluginstartlive.component.viewmodule.LiveAgreementError
import com.yy.mobile.pluginstartlive.component.viewmodule.LoginError
import com.yy.mobile.pluginstartlive.component.viewmodule.NetworkError
import com.yy.mobile.pluginstartlive.component.viewmodule.StartLiveHiidoStatic
import com.yy.mobile.pluginstartlive.component.viewmodule.StartLiveViewModule
import com.yy.mobile.pluginstartlive.component.viewmodule.SyncDataError
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.pluginstartlive.startlivecore.agreement.IAgreementCore
import com.yy.mobile.pluginstartlive.startlivecore.agreement.IAgreementResult
import com.yy.mobile.pluginstartlive.startlivecore.auth.impl.AuthFailCode
import com.yy.mobile.pluginstartlive.startlivecore.auth.impl.MPAuthError
import com.yy.mobile.pluginstartlive.startlivecore.livekit.impl.LiveKitPublishImpl
import com.yy.mobile.pluginstartlive.startlivecore.yyimpl.YYChannelCoreImpl
import com.yy.mobile.pluginstartlive.viewmodel.CoverUploadFailException
import com.yy.mobile.pluginstartlive.viewmodel.PreviewException
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.ui.dialog.IUnionDialogCore
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.ui.utils.dialog.OkCancelDialogListener
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.ent.EntError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * A fragment-style component with no presenter logic of its own; all start-live work is delegated
 * to the activity-scoped view models and to cores looked up by class.
 */
class StartLiveComponent : Component<MvpPresenter<MvpView>, MvpView>() {

    companion object {

        private const val TAG = "StartLiveComponent"

    }

    /**
     * Null when no activity was attached at onCreateView; every later use goes through ?. and so
     * silently does nothing in that case.
     */
    private var viewModule: StartLiveViewModule? = null
    /**
     * Only touched to reset endLiveReason before each attempt.
     */
    private var anchorLiveViewModule: MeiPaiAnchorLiveViewModule? = null
    /**
     * Holds the subscription of the current start-live attempt; it is cleared before each new
     * attempt and in onDestroy, so at most one attempt delivers results.
     */
    private val mStartLiveDisposable = CompositeDisposable()

    private var mTvStartLive: TextView? = null
    private var rootView: View? = null

    /**
     * Inflates the layout, resolves both view models, then starts observing publish state before
     * wiring the click handler, so the button's state is correct before it can be tapped.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_start_live, container, false)

        mTvStartLive = rootView?.let { it.findViewById(R.id.tv_startlive) as TextView }
        // ViewModelProviders.of(activity) returns the same instance for every caller in that
        // activity, which is how publish state set elsewhere reaches this component.
        viewModule = activity?.let {
            ViewModelProviders.of(it).get(StartLiveViewModule::class.java)
        }
        anchorLiveViewModule = activity?.let {
            ViewModelProviders.of(it).get(MeiPaiAnchorLiveViewModule::class.java)
        }
        // Observation is bound to the view's lifecycle, so updates stop once the view is
        // destroyed.
        observePublishState()
        // The whole root view acts as the button; its clickability is what observePublishState
        // toggles to block repeat taps while pending.
        rootView?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        StartLiveHiidoStatic.onStartLive()
                        onStartLive()
                    }
                })
        // Reported every time the view is created, not once per component instance.
        StartLiveHiidoStatic.onEnterLive()
        return rootView
    }


    /**
     * With no view model nothing is observed, and the label keeps its layout text with the root
     * left clickable.
     */
    private fun observePublishState() {
        viewModule?.let { viewModel ->
            viewModel.publishState.observe(viewLifecycleOwner, Observer<PublishState> { state ->
                mTvStartLive?.let {
                    // Only Pending disables the button; any other state, including one reached
                    // after a failure, restores the start label and makes it tappable again.
                    if (state == PublishState.Pending) {
                        it.text = "直播链接中..."
                        rootView?.isClickable = false
                    } else {
                        it.text = "开始直播"
                        rootView?.isClickable = true
                    }
                }
            })
        }
    }


    /**
     * Also the retry entry point used after the agreement is accepted and after the multi-kick
     * confirmation, so those paths go through the same reset steps.
     */
    private fun onStartLive() {
        // Clearing disposes any earlier attempt's subscription, so a late result from it cannot
        // reach the handlers after a new attempt begins.
        mStartLiveDisposable.clear()
        // Clears any end reason left from a previous session before starting again.
        anchorLiveViewModule?.endLiveReason = null
        // Results are moved to the main thread because both handlers show toasts and dialogs; if
        // activity or viewModule is null, no stream is created and the tap has no effect.
        activity?.let { act ->
            viewModule?.startLive(act)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                            StartLiveSuccessAction(act),
                            StartLiveErrorConsumer(act, this)
                    )
                    ?.let {
                        // Kept so that onDestroy or the next tap can cancel this attempt.
                        mStartLiveDisposable.add(it)
                    }
        }
    }


    /**
     * Internal so the error consumer classes outside the component can call it; branches are
     * checked top to bottom, the first matching type wins, and any unlisted type falls to
     * onDefaultError.
     */
    internal fun dealWithStartLiveError(act: FragmentActivity, error: Throwable) {
        when (error) {
            is NetworkError -> {
                SingleToastUtil.showToast("网络有问题，请检查")
            }
            is LoginError -> {
                LoginUtil.showLoginDialog(act)
            }
            is AppSafeModeError -> {
                dealWithSafeModeError()
            }
            is LiveAgreementError -> {
                dealWithAgreementError()
            }
            is MPAuthError -> {
                dealWithAuthError(error)
            }
            is PreviewException -> {
                // Unlike the other branches, this one also logs before showing the exception's own
                // msg.
                MLog.error(TAG, "开播失败，error is $error")
                SingleToastUtil.showToast(error.msg)
            }
            is EntError -> {
                // EntError, CoverUploadFailException and PublishError all produce the same
                // network-quality toast.
                SingleToastUtil.showToast("当前网络状态不佳，请检查后重试")
            }
            is CoverUploadFailException -> {
                SingleToastUtil.showToast("当前网络状态不佳，请检查后重试")
            }
            is LiveKitPublishImpl.PublishError -> {
                SingleToastUtil.showToast("当前网络状态不佳，请检查后重试")
            }
            is SyncDataError -> {
                // Sync failures only toast; the button becomes usable again through publishState,
                // so the user retries by tapping.
                SingleToastUtil.showToast("服务器开小差了，点“开始直播”重试")
            }
            is YYChannelCoreImpl.MultiKickOffErrorV2 -> {
                // Handled by a confirm dialog that can retry with the multi-kick flag set.
                dealWithMultiKickOffError(error)
            }
            else -> {
                onDefaultError(error)
            }
        }
    }

    /**
     * Gives StartLiveCheckCore the first chance to handle the failure; a missing core counts as
     * not handled through the ?: false fallback.
     */
    private fun onDefaultError(error: Throwable) {
        val handle = ICoreManagerBase.getCore(StartLiveCheckCore::class.java)?.onStartLiveFail(error)
                ?: false
        // Shows the generic failure dialog with error.message appended, only when both an activity
        // and a fragment manager are still available.
        if (!handle) {
            activity?.let {
                fragmentManager?.let { fm ->
                    getCore(IUnionDialogCore::class.java)?.showOkDialog(fm, "", "开播失败，${error.message}", "我知道了", true)
                }
            }
        }
    }

    /**
     * Agreeing retries the whole start-live flow, while disagreeing leaves everything as it is; no
     * dialog is shown if the component has no context.
     */
    private fun dealWithAgreementError() {
        context?.let { ctx ->
            getCore(IAgreementCore::class.java)
                    ?.showLiveAgreementDialog(ctx, object : IAgreementResult {
                        override fun onDisagree() {
                        }

                        override fun onAgree() {
                            onStartLive()
                        }
                    })
        }
    }

    /**
     * Shows a plain OK dialog; no retry is offered from this state.
     */
    private fun dealWithSafeModeError() {
        activity?.let {
            fragmentManager?.let { fm ->
                getCore(IUnionDialogCore::class.java)?.showOkDialog(fm, "", "青少年模式下不允许开播", "我知道了", true)
            }
        }
    }


    /**
     * On OK the multiKick value carried by the error is stored in the view model before retrying,
     * so the second startLive call can act on it; cancel does nothing.
     */
    private fun dealWithMultiKickOffError(error: YYChannelCoreImpl.MultiKickOffErrorV2) {
        activity?.let {
            fragmentManager?.let { fm ->
                getCore(IUnionDialogCore::class.java)?.showOkCancelDialog(fm,
                        title = "",
                        detail = getString(R.string.start_live_str_kick_other_client),
                        okBtnTxt = "确定",
                        cancelBtnTxt = "取消",
                        listener = object : OkCancelDialogListener {
                            override fun onOk() {
                                viewModule?.setMultiKick(error.multiKick)
                                onStartLive()
                            }

                            override fun onCancel() {
                            }
                        })
            }
        }
    }

    /**
     * Maps each AuthFailCode to a dialog. Nothing is shown unless both an activity and a fragment
     * manager exist, and the activity is passed on to the listeners of the button dialogs.
     */
    private fun dealWithAuthError(authError: MPAuthError) {
        activity?.let {
            fragmentManager?.let { fm ->
                when (authError.code) {
                    // Uses fixed text rather than the server's msg for this code.
                    AuthFailCode.AUTH_YY_IS_IN_LIVE -> {
                        getCore(IUnionDialogCore::class.java)?.showOkDialog(fm, "", "异常断播 或 账号已在其他端开播 ", "我知道了", true)
                    }
                    // This and the address-limit code show the server-supplied msg as the whole
                    // dialog text.
                    AuthFailCode.AUTH_YY_EXCEPTION -> {
                        getCore(IUnionDialogCore::class.java)?.showOkDialog(fm, "", "${authError.msg}", "我知道了", true)
                    }
                    AuthFailCode.AUTH_MP_ADDRESS_LIMIT_MSG -> {
                        getCore(IUnionDialogCore::class.java)?.showOkDialog(fm, "", "${authError.msg}", "我知道了", true)
                    }
                    // AUTH_YY_A, B and C show the same dialog, cancelable and auto-dismissing,
                    // with a "view" button handled by ManageRuleDialogListener.
                    AuthFailCode.AUTH_YY_A -> {
                        getCore(IUnionDialogCore::class.java)?.showOkCancelDialog(fm,
                                title = "",
                                detail = "${authError.msg}",
                                okBtnTxt = "点击查看",
                                cancelBtnTxt = "知道了",
                                cancelable = true,
                                autoDismiss = true,
                                listener = ManageRuleDialogListener(it, this, authError)
                        )
                    }
                    AuthFailCode.AUTH_YY_B -> {
                        getCore(IUnionDialogCore::class.java)?.showOkCancelDialog(fm,
                                title = "",
                                detail = "${authError.msg}",
                                okBtnTxt = "点击查看",
                                cancelBtnTxt = "知道了",
                                cancelable = true,
                                autoDismiss = true,
                                listener = ManageRuleDialogListener(it, this, authError)
                        )
                    }
                    AuthFailCode.AUTH_YY_C -> {
                        getCore(IUnionDialogCore::class.java)?.showOkCancelDialog(fm,
                                title = "",
                                detail = "${authError.msg}",
                                okBtnTxt = "点击查看",
                                cancelBtnTxt = "知道了",
                                cancelable = true,
                                autoDismiss = true,
                                listener = ManageRuleDialogListener(it, this, authError)
                        )
                    }
                    // The region, device, account and live ban codes share a contact-support
                    // dialog handled by CustomServiceDialogListener.
                    AuthFailCode.AUTH_YY_REGION_LIMIT -> {
                        getCore(IUnionDialogCore::class.java)?.showOkCancelDialog(fm,
                                title = "",
                                detail = "${authError.msg}",
                                okBtnTxt = "联系客服",
                                cancelBtnTxt = "知道了",
                                cancelable = true,
                                autoDismiss = true,
                                listener = CustomServiceDialogListener(it, this, authError)
                        )
                    }
                    AuthFailCode.AUTH_MP_DEVICE_IS_BANNED_MSG -> {
                        getCore(IUnionDialogCore::class.java)?.showOkCancelDialog(fm,
                                title = "",
                                detail = "${authError.msg}",
                                okBtnTxt = "联系客服",
                                cancelBtnTxt = "知道了",
                                cancelable = true,
                                autoDismiss = true,
                                listener = CustomServiceDialogListener(it, this, authError)
                        )
                    }
                    AuthFailCode.AUTH_MP_ACCOUNT_IS_BANNED_MSG -> {
                        getCore(IUnionDialogCore::class.java)?.showOkCancelDialog(fm,
                                title = "",
                                detail = "${authError.msg}",
                                okBtnTxt = "联系客服",
                                cancelBtnTxt = "知道了",
                                cancelable = true,
                                autoDismiss = true,
                                listener = CustomServiceDialogListener(it, this, authError)
                        )
                    }
                    AuthFailCode.AUTH_MP_LIVE_IS_BANNED_MSG -> {
                        getCore(IUnionDialogCore::class.java)?.showOkCancelDialog(fm,
                                title = "",
                                detail = "${authError.msg}",
                                okBtnTxt = "联系客服",
                                cancelBtnTxt = "知道了",
                                cancelable = true,
                                autoDismiss = true,
                                listener = CustomServiceDialogListener(it, this, authError)
                        )
                    }
                    // Unlike the other button dialogs, this one has a title and a confirm-style
                    // button pair, and its listener receives the same activity, component and
                    // error.
                    AuthFailCode.AUTH_MP_NOT_REALNAME_MSG -> {
                        getCore(IUnionDialogCore::class.java)?.showOkCancelDialog(fm,
                                title = "风险提示",
                                detail = "${authError.msg}",
                                okBtnTxt = "去认证",
                                cancelBtnTxt = "取消",
                                cancelable = true,
                                autoDismiss = true,
                                listener = VerifiedActionDialogListener(it, this, authError)
                        )
                    }
                    // UNKNOWN_ERROR shows fixed text; any other unlisted code falls to the else
                    // branch, which appends authError.msg.
                    AuthFailCode.UNKNOWN_ERROR -> {
                        getCore(IUnionDialogCore::class.java)?.showOkDialog(fm, "", "开播失败", "我知道了", true)
                    }
                    else -> {
                        getCore(IUnionDialogCore::class.java)?.showOkDialog(fm, "", "开播失败，${authError.msg}", "我知道了", true)
                    }
                }
            }
        }
    }

    /**
     * Clearing first stops pending results from reaching handlers that would touch a destroyed
     * view; the loading dialog is dismissed so it cannot outlive the component.
     */
    override fun onDestroy() {
        mStartLiveDisposable.clear()
        startLiveLoadingDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Declared after its use in onDestroy; it is read only there, through a null-safe call.
     */
    private var startLiveLoadingDialog: ProgressDialog? = null


}

/**
 * Runs when the start-live flow completes.
 */
private class StartLiveOnStartLiveAction(private val act: FragmentActivity) : Action {
    /**
     * Completion needs no handling here; button state is driven by publishState instead.
     */
    override fun run() {
    }
}

/**
 * Forwards a failed start-live flow to the component's error handling.
 */
private class StartLiveOnStartLiveError(private val act: FragmentActivity,
                                        private val component: StartLiveComponent) : Consumer<Throwable> {
    /**
     * The activity captured at subscription time is passed on, so the dialogs and login prompt use
     * the activity that started the attempt.
     */
    override fun accept(error: Throwable) {
        component.dealWithStartLiveError(act, error)
    }
}

/**
 * Both callbacks are empty, so pressing either button triggers no further action despite the
 * captured activity, component and error.
 */
private class AuthYyListener(private val act: FragmentActivity,
                             private val component: StartLiveComponent,
                             private val authError: MPAuthError) : OkCancelDialogListener {
    override fun onOk() {
    }

    override fun onCancel() {
    }
}

/**
 * Same empty shape as AuthYyListener; neither button does anything beyond the dialog's own
 * handling.
 */
private class AuthContactListener(private val act: FragmentActivity,
                                  private val component: StartLiveComponent,
                                  private val authError: MPAuthError) : OkCancelDialogListener {
    override fun onOk() {
    }

    override fun onCancel() {
    }
}

/**
 * Same empty shape again; the stored fields are never read.
 */
private class AuthRealNameListener(private val act: FragmentActivity,
                                   private val component: StartLiveComponent,
                                   private val authError: MPAuthError) : OkCancelDialogListener {
    override fun onOk() {
    }

    override fun onCancel() {
    }
}
