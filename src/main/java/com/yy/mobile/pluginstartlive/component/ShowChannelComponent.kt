/*
 * Shows the anchor's current channel id and lets the user start or stop a cross-channel link.
 * onCreateView inflates the layout, keeps the channel text in step with the IAnchorLiveCore
 * observable, fills the uid and sid fields from CommonPref and wires two buttons. The start button
 * saves both ids, switches the view module's behaviour to CrossLianMai and calls
 * ILianmaiCore.startCross. The stop button sets Normal and calls stopCross. channelObserver is set
 * in onCreateView and removed in onDestroyView, so the two must run in that order.
 */
package com.yy.mobile.pluginstartlive.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.pluginstartlive.R
import com.yy.mobile.pluginstartlive.lianmai.core.ILianmaiCore
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveViewModuleCore
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.util.pref.CommonPref
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.media.LiveConfigType

class ShowChannelComponent : Component<MvpPresenter<MvpView>, MvpView>() {
    private var rootView: View? = null
    /**
     * Held so that onDestroyView removes the same observer instance that onCreateView added; it is
     * null until the view is created.
     */
    private var channelObserver: java.util.Observer? = null
    companion object {
        private const val TAG = "StartLiveComponent"
        /**
         * These pref keys hold the last uid and sid accepted by the start button; a value of 0
         * means nothing is stored.
         */
        private const val SP_UID_KEY = "SP_UID_KEY"
        private const val SP_SID_KEY = "SP_SID_KEY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_show_channel, container, false)
        val tvSid = rootView?.findViewById<TextView>(R.id.tv_cur_channel_id)
        val observableChannel = ICoreManagerBase.getCore(IAnchorLiveCore::class.java).observableChannel
        // Show the current channel now and whenever it changes
        observableChannel.let {
            // The current value is posted to the main thread; later changes reach the text through
            // the observer added below, which onDestroyView removes.
            YYTaskExecutor.postToMainThread {
                tvSid?.text = it.toString()
            }
            channelObserver = java.util.Observer { _, _ ->
                tvSid?.text = it.toString()
            }
            it.addObserver(channelObserver)
        }
        // 跨频场景的逻辑
        var crossUid = CommonPref.instance().getLong(SP_UID_KEY, 0)
        var crossSid = CommonPref.instance().getLong(SP_SID_KEY, 0)

        // A stored 0 counts as absent, so the field keeps its layout default, as on first use.
        if(crossUid!=0L) {
            rootView?.findViewById<EditText>(R.id.et_cross_uid)?.setText(crossUid.toString())
        }
        if(crossSid!=0L) {
            rootView?.findViewById<EditText>(R.id.et_cross_sid)?.setText(crossSid.toString())
        }

        rootView?.findViewById<TextView>(R.id.btn_change_to_pk)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Empty or non-numeric input parses to null and falls back to 0, so "abc" becomes
                // 0 and fails the check below.
                crossUid = rootView?.findViewById<EditText>(R.id.et_cross_uid)?.text?.toString()?.toLongOrNull()?:0L
                crossSid = rootView?.findViewById<EditText>(R.id.et_cross_sid)?.text?.toString()?.toLongOrNull()?:0L
                // Both ids must be non-zero, and they are saved only here, so the fields later
                // show the last accepted pair.
                if (crossUid!=0L && crossSid!=0L) {
                    CommonPref.instance().putLong(SP_UID_KEY, crossUid)
                    CommonPref.instance().putLong(SP_SID_KEY, crossSid)
                    // The live behaviour switches to CrossLianMai only when a cross starts.
                    activity?.let { act ->
                        getCore(IAnchorLiveViewModuleCore::class.java)?.getAnchorLiveViewModule(act)?.let { module ->
                            module.curBehave.value = LiveConfigType.CrossLianMai
                        }
                    }
                    // The behaviour is set before the cross is requested; if getCore returns null,
                    // no cross request is made.
                    getCore(ILianmaiCore::class.java)?.let {
                        it.startCross(crossUid, crossSid, crossSid)
                    }
                } else {
                    // Shown when either id is missing, unparsable or zero; nothing is saved or
                    // started.
                    SingleToastUtil.showToast("请输入uid和频道号")
                }
            }
        })
        rootView?.findViewById<TextView>(R.id.btn_change_to_normal)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Sets the behaviour to Normal first, then stops the cross; the saved ids stay in
                // CommonPref.
                activity?.let { act ->
                    getCore(IAnchorLiveViewModuleCore::class.java)?.getAnchorLiveViewModule(act)?.let { module ->
                        module.curBehave.value = LiveConfigType.Normal
                    }
                }
                ICoreManagerBase.getCore(ILianmaiCore::class.java).stopCross()
            }
        })
        return rootView
    }

    override fun onDestroyView() {
        // Detaches the observer before super runs, so later channel changes no longer write to
        // this view's text.
        ICoreManagerBase.getCore(IAnchorLiveCore::class.java).observableChannel.deleteObserver(channelObserver)
        super.onDestroyView()
    }
}
