/*
 * Joins a channel through the channel link core and reports the result as a Flowable that emits
 * the ChannelInfo only after both the signalling join and the media flow channel have succeeded.
 * joinChannel subscribes to join outcome events on RxBus and multi-kick events on LiveRxBus,
 * registers a flow state observer through listenFlowChannelState, and then starts the join.
 * Whichever success signal arrives second performs the emit, and mChannelInfo and
 * mFlowChannelState carry the first one across. A multi-kick error hands back a SessMultiKick,
 * which setMultiKick can store so the next joinChannel goes through joinChannelByKickMulti.
 */
package com.yy.mobile.pluginstartlive.startlivecore.yyimpl

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.RxBus
import com.yy.mobile.pluginstartlive.startlivecore.IChannelCore
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelError_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs
import com.yy.mobile.sdkwrapper.flowmanagement.base.channel.FlowChannelState
import com.yy.mobile.sdkwrapper.flowmanagement.base.channel.FlowChannelStatusObservable
import com.yy.mobile.sdkwrapper.flowmanagement.base.util.Observer
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffNotifyEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffResEventArgs
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreError
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.LiveRxBus
import com.yymobile.core.basechannel.SessMultiKick
import com.yymobile.core.channel.ChannelInfo
import com.yymobile.core.channel.ChannelState
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

@DartsRegister(dependent = IChannelCore::class)
class YYChannelCoreImpl : IChannelCore {

    /**
     * Latest flow channel state seen by this instance. listenFlowChannelState and its observer
     * write it and the signal success handler reads it, possibly on different callback threads,
     * hence volatile.
     */
    private @Volatile var mFlowChannelState: FlowChannelState = FlowChannelState.LEAVED
    /**
     * Holds a ChannelInfo from a signal success that arrived before the flow join, so the flow
     * observer can emit it later. Only leaveChannel resets it.
     */
    private @Volatile var mChannelInfo: ChannelInfo? = null
    /**
     * Pending kick context. setMultiKick sets it, the next join uses it once, and clearing happens
     * after that use, in onClear and in leaveChannel.
     */
    private var mSessMultiKick: SessMultiKick? = null
    /**
     * Observer most recently created by listenFlowChannelState. Each join copies it into a local
     * so its own cleanup removes the right one.
     */
    private var flowChannelObserver: Observer? = null

    /**
     * 关键部分，处理顺序错误的问题（必保证流程成功后，信令才能收到Join_success）
     */
    override fun joinChannel(sid: Long, ssid: Long): Flowable<ChannelInfo> {
        val compositeDisposable = CompositeDisposable()
        var joinFlowObserver: Observer? = null
        // Runs when the stream is cancelled, completes or fails. It removes this join's flow
        // observer and disposes every bus subscription, so late events cannot reach a finished
        // emitter.
        val onClear: () -> Unit = {
            mSessMultiKick = null
            unListenFlowChannelState(joinFlowObserver)
            compositeDisposable.clear()
        }
        val linkCore = ICoreManagerBase.getChannelLinkCore()
        // When already in the channel, the current info is returned at once, without registering
        // listeners or waiting for the flow state.
        if (linkCore.channelState == ChannelState.In_Channel) {
            return Flowable.just(linkCore.currentChannelInfo)
        }

        return Flowable.create<ChannelInfo>( { emitter ->
            listenFlowChannelState(emitter)
            // Captured right away, before another join can overwrite flowChannelObserver.
            joinFlowObserver = flowChannelObserver

            compositeDisposable.addAll(
                    RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs::class.java)
                            .subscribe(
                                    {
                                        val currentInfo = linkCore.currentChannelInfo
                                        if(currentInfo != null) {
                                            MLog.info(TAG, "emit channelInfo on signal join success" )
                                            // If the flow is already JOIN_SUCCESS when the signal
                                            // arrives, the emit happens here. If the flow is still
                                            // joining, the info is cached, and the observer later
                                            // emits it on JOIN_SUCCESS or fails on JOIN_FAILED.
                                            if (FlowChannelState.JOIN_SUCCESS == mFlowChannelState) {
                                                MLog.info(TAG, "emit success on signal join success and flow join" )
                                                emitter.onNext(currentInfo)
                                            } else {
                                                MLog.info(TAG, "joinChannel signal success and wait flow join")
                                                // cached until the flow channel state reports the join result
                                                mChannelInfo = currentInfo
                                            }
                                        } else {
                                            MLog.info(TAG, "emit error on signal join success but currentInfo is null" )
                                            emitter.onError(IllegalStateException("currentInfo is null"))
                                        }

                                    },
                                    {
                                        emitter.onError(it)
                                    }),

                    RxBus.getDefault().register(IChannelLinkClient_onRequestJoinChannelError_EventArgs::class.java)
                            .subscribe(
                                    {
                                        // Request error, timeout and no-channel events each end
                                        // the join with JoinChannelError. The timeout and
                                        // no-channel cases use code -1 with a fixed message.
                                        emitter.onError(JoinChannelError(null,it.coreError))
                                    },
                                    {
                                        emitter.onError(it)
                                    }),

                    RxBus.getDefault().register(IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs::class.java)
                            .subscribe(
                                    {
                                        emitter.onError(JoinChannelError(null,CoreError(-1,"request join channel timeout")))
                                    },
                                    {
                                        emitter.onError(it)
                                    }),

                    RxBus.getDefault().register(IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs::class.java)
                            .subscribe(
                                    {
                                        emitter.onError(JoinChannelError(null,CoreError(-1,"request join channel no channel")))
                                    },
                                    {
                                        emitter.onError(it)
                                    }),

                    LiveRxBus.getInstance().register(MultiKickOffResEventArgs::class.java)
                            .subscribe({
                                // Carries the kick context, so a caller can retry by calling
                                // setMultiKick and then a new joinChannel.
                                emitter.onError(MultiKickOffErrorV2(toSessMultiKick(it)))
                            }, {
                                emitter.onError(it)
                            }),

                    LiveRxBus.getInstance().register(MultiKickOffNotifyEventArgs::class.java)
                        .subscribe({
                            // Ends the join with the kicked sid and drops any pending kick
                            // context.
                            emitter.onError(MultiKickOffError(it.sid))
                            mSessMultiKick = null
                        }, {
                            emitter.onError(it)
                        })
            )

            // Listeners are registered before the join request so that no result event is missed.
            // A stored kick context is consumed by exactly one request.
            if (mSessMultiKick == null) {
                ICoreManagerBase.getChannelLinkCore().joinChannel(sid, ssid, "", null)
            } else {
                ICoreManagerBase.getChannelLinkCore().joinChannelByKickMulti(sid, ssid, mSessMultiKick, "", ICoreManagerBase.getChannelLinkCore().extendInfo)
                mSessMultiKick = null
            }
        }, BackpressureStrategy.BUFFER).doOnCancel(onClear).doOnComplete(onClear)
                .doOnError { onClear() }
                .timeout(3, TimeUnit.SECONDS)
    }

    /**
     * Drops the cached info and the pending kick before asking the link core to leave, so a later
     * join starts with neither.
     */
    override fun leaveChannel() {
        mChannelInfo = null
        mSessMultiKick = null
        ICoreManagerBase.getChannelLinkCore().leaveChannel()
    }

    override fun setMultiKick(kick: SessMultiKick) {
        mSessMultiKick = kick
    }

    /**
     * Each join replaces the field with its own observer; the join keeps it and removes that one
     * when it ends.
     */
    private fun listenFlowChannelState(emitter: FlowableEmitter<ChannelInfo>) {
        // Read afresh for each join: the field is only updated while a join listens, so the
        // JOIN_SUCCESS an earlier join left would otherwise let the signal emit before the flow.
        mFlowChannelState = FlowChannelStatusObservable.getInstance().getState()
        flowChannelObserver = object : Observer {
            override fun onChange(name: String) {
                // Only notifications with this name are handled. The state is re-read from the
                // singleton rather than passed in.
                if("FlowChannelStatusObservable" == name) {
                    mFlowChannelState = FlowChannelStatusObservable.getInstance().getState()
                    val info = mChannelInfo
                    // Acts only once the signal side has cached info. Other states, such as
                    // joining, leave the join waiting.
                    if (info != null && !emitter.isCancelled) {
                        if (FlowChannelState.JOIN_SUCCESS == mFlowChannelState) {
                            MLog.info(TAG, "emit channelInfo on flow join success" )
                            emitter.onNext(info)
                        } else if (FlowChannelState.JOIN_FAILED == mFlowChannelState) {
                            MLog.error(TAG, "emit error on flow join fail but signal join success" )
                            emitter.onError(IllegalStateException("flow join fail but signal join success"))
                        }
                    }

                }
            }
        }
        FlowChannelStatusObservable.getInstance().subscribe(flowChannelObserver)
    }

    /**
     * Takes the observer as a parameter so a join removes its own observer, not whichever one the
     * field holds now.
     */
    private fun unListenFlowChannelState(observer: Observer?) {
        FlowChannelStatusObservable.getInstance().unSubscribe(observer)
    }

    data class MultiKickOffError(val sid: Long) : Throwable("\u60a8\u5728\u5176\u4ed6\u7aef\u5df2\u8fdb\u5165\u9891\u9053")

    data class MultiKickOffErrorV2(val multiKick: SessMultiKick) : Throwable("\u4f60\u5728\u5176\u4ed6\u8bbe\u5907\u4e0a\u5df2\u767b\u5f55\u9891\u9053\uff0c\u662f\u5426\u786e\u8ba4\u624b\u673a\u7aef\u8fdb\u5165\u9891\u9053\uff0c\u5e76\u5c06\u5176\u4ed6\u8bbe\u5907\u8e22\u51fa\u9891\u9053\uff1f") {
    }

    /**
     * Both constructions in this class pass null for mChannelInfo. mError holds either the link
     * core's error or a -1 CoreError.
     */
    class JoinChannelError(val mChannelInfo: ChannelInfo?, val mError: CoreError?) : Throwable()

    companion object {
        const val TAG = "YYChannelCoreImpl"
    }

    /**
     * Copies the kick event's ids and contexts into a new SessMultiKick; the event's sid becomes
     * mSid.
     */
    private fun toSessMultiKick(eventArgs : MultiKickOffResEventArgs) : SessMultiKick{
        val multiKick = SessMultiKick()

        multiKick.topSid = eventArgs.topSid
        multiKick.aSid = eventArgs.aSid
        multiKick.ctx = eventArgs.context
        multiKick.mSid = eventArgs.sid
        multiKick.mKickContext = eventArgs.kickContext

        return multiKick
    }
}
