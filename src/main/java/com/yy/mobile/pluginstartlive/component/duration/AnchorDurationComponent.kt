/*
 * Shows how long the anchor has been live in a text view, counting the value as seconds. When the
 * view is created, it subscribes to the anchor live core's duration stream and formats each value
 * as mm:ss, or hh:mm:ss from one hour up. The subscription is kept so onDestroyView can dispose it
 * before the fragment's DESTROY event would end it.
 */
package com.yy.mobile.pluginstartlive.component.duration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.trello.rxlifecycle2.android.FragmentEvent
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.mvplifecycle2.RxMvpPresenter
import com.yy.mobile.pluginstartlive.R
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.RxUtils
import com.yymobile.core.CoreFactory
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

open class AnchorDurationComponent : Component<RxMvpPresenter<MvpView>, MvpView>() {

    /**
     * Set in onViewCreated and disposed in onDestroyView, so each view instance has at most one
     * live subscription.
     */
    private var durationDisposable: Disposable? = null

    protected fun getTimerView(): TextView? {
        // The !! throws if this is called while the fragment has no view; the subscriber only
        // calls it between onViewCreated and onDestroyView.
        return view!!.findViewById(R.id.tv_duration)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_live_anchor_duration, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        durationDisposable = CoreFactory.getCore(IAnchorLiveCore::class.java)
                .duration
                .compose(bindUntilEvent<Long>(FragmentEvent.DESTROY))
                .subscribe(Consumer { duration ->
                    if (duration < 3600) {
                        // Below one hour, 125 gives 125/60 = 2 and 125%60 = 5, so the text is
                        // "02:05".
                        getTimerView()?.text = String.format("%02d:%02d", duration % 3600 / 60, duration % 60)
                    } else {
                        // 3725 gives 1 hour, 125/60 = 2 minutes and 5 seconds, so the text is
                        // "01:02:05"; hours have no upper cap.
                        getTimerView()?.text = String.format("%02d:%02d:%02d", duration / 3600, duration % 3600 / 60, duration % 60)
                    }
                }, RxUtils.errorConsumer(TAG))
    }

    override fun onDestroyView() {
        // Stops updates here, when the view goes away, rather than waiting for the later DESTROY
        // event.
        durationDisposable?.dispose()

        super.onDestroyView()
    }

    companion object {
        private const val TAG = "AnchorDurationComponent"
    }

}
