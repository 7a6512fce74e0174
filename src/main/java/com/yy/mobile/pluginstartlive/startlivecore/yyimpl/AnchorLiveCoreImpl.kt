/*
 * Starts and stops an anchor's live broadcast by chaining channel authorization, channel join and
 * stream publishing into one Completable. startLive asks the auth core to check the channel,
 * records the anchor info, joins the resolved channel, stores its ids in observableChannel and
 * then publishes. startPublish moves the shared publisherState from Pending to Publishing on
 * success. Errors other than MPAuthError run onStartLiveError, which clears the anchor info, stops
 * the live and leaves the channel. stopLive ends cross linking and publishing, can leave the auth
 * channel, resets the state to Idle and stops the duration ticker started in onStartLiveComplete.
 */
package com.yy.mobile.pluginstartlive.startlivecore.yyimpl

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.pluginstartlive.lianmai.core.ILianmaiCore
import com.yy.mobile.pluginstartlive.media.liveparam.LiveParamManager
import com.yy.mobile.pluginstartlive.startlivecore.AnchorInfo
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore
import com.yy.mobile.pluginstartlive.startlivecore.IChannelCore
import com.yy.mobile.pluginstartlive.startlivecore.ObservableChannel
import com.yy.mobile.pluginstartlive.startlivecore.PreviewInfo
import com.yy.mobile.pluginstartlive.startlivecore.PublisherState
import com.yy.mobile.pluginstartlive.startlivecore.PublisherState.InnerState
import com.yy.mobile.pluginstartlive.startlivecore.auth.IAuthCore
import com.yy.mobile.pluginstartlive.startlivecore.auth.impl.MPAuthError
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.pluginstartlive.startlivecore.livekit.ILiveKitPublishCore
import com.yy.mobile.util.log.MLog
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

@DartsRegister(dependent = IAnchorLiveCore::class)
class AnchorLiveCoreImpl : IAnchorLiveCore {
    companion object {
        internal const val TAG = "AnchorLiveCoreImpl"
    }


    /**
     * Set once the channel check succeeds and cleared again by onStartLiveError.
     */
    override var currentAnchorInfo: AnchorInfo? = null
    override val observableChannel = ObservableChannel()
    /**
     * Handle of the per-second ticker, disposed before a new one starts and in stopLive.
     */
    private var durationDisposable: Disposable? = null
    /**
     * Elapsed live time in seconds, reset to 0 on each successful publish.
     */
    override val duration = BehaviorSubject.create<Long>()

    private val publisherState = PublisherState()

    override fun setPublishState(state: PublisherState.InnerState) {
        publisherState.state = state;
    }

    override fun getPublishState(): PublisherState.InnerState? {
        return publisherState.state
    }

    override fun getObservablePublisherState(): PublisherState {
        return publisherState;
    }

    override fun startLive(previewInfo: PreviewInfo): Completable {
        // If the auth core is missing, the safe-call chain is null and the elvis returns an error
        // Completable instead.
        return getCore(IAuthCore::class.java)?.onCheckChannel(previewInfo)
                ?.firstOrError()
                ?.flatMap {
                    val topsid = it.topcid.toLong()
                    // Falls back to the top channel when there is no sub channel: topcid 100 with
                    // subcid 0 gives subsid 100, topcid 100 with subcid 5 gives subsid 5, and
                    // topcid -1 gives subsid -1.
                    val subsid = if (it.subcid == 0 || topsid == -1L) {
                        topsid
                    } else {
                        it.subcid.toLong()
                    }
                    currentAnchorInfo = AnchorInfo(LoginUtil.getUid(), topsid, subsid, it.actid)

                    getCore(IChannelCore::class.java)?.joinChannel(topsid, subsid)
                            ?.firstOrError()
                }
                ?.flatMapCompletable {
                    observableChannel.setSid(it.topSid)
                    observableChannel.setSsid(it.subSid)

                    LiveParamManager.queryTransCodeMicParam()
                    // Publishes with the ids returned by joinChannel, not the ones from the check.
                    startPublish(it.topSid, it.subSid)
                }?.doOnError(onStartLiveError())
                ?: Completable.error(Throwable("get core is null"))
    }


    private fun startPublish(sid: Long, ssid: Long): Completable {
        MLog.info(TAG, "startLive sid:$sid, ssid:$ssid")
        // A repeated start while publishing succeeds at once, without restarting the duration
        // ticker.
        if (publisherState.state == InnerState.Publishing) {
            MLog.info(TAG, "startLive: is publishing return")
            return Completable.complete()
        }

        // Pending marks a running attempt until it completes as Publishing or fails back to Idle.
        publisherState.state = InnerState.Pending

        return getCore(ILiveKitPublishCore::class.java)?.publish()
                ?.doOnError(onStartLiveError())
                ?.doOnComplete { onStartLiveComplete() }
                ?: Completable.error(Throwable("get core is null"))
    }


    override fun stopLive(leaveAuthChannel: Boolean) {
        MLog.info(TAG, "stopLive, leaveAuthChannel:$leaveAuthChannel")
        getCore(ILianmaiCore::class.java)?.stopCross()
        getCore(ILiveKitPublishCore::class.java)?.stopPublish()

        if (leaveAuthChannel) {
            getCore(IAuthCore::class.java)?.onLeaveChannel()
                    ?.subscribe(Consumer {
                        MLog.info(TAG, "鉴权退频道成功:rsp: ${it.result}, ${it.reason}")
                    }, Consumer<Throwable> {
                        MLog.info(TAG, "leave auth channel error: $it")
                    })
        }

        // Set to Idle whether or not the auth channel is left.
        publisherState.state = InnerState.Idle

        durationDisposable?.dispose()
    }


    private fun onStartLiveError(): Consumer<Throwable> = Consumer { error ->
        if (error is MPAuthError) {
            return@Consumer;
        }

        MLog.info(TAG, "doOnError, error:$error, msg:${error.message}")
        currentAnchorInfo = null
        stopLive()
        getCore(IChannelCore::class.java)?.leaveChannel()
        publisherState.state = InnerState.Idle
    }

    private fun onStartLiveComplete() {
        MLog.info("LiveKitPublishImpl", "doOnComplete")
        setPublishState(InnerState.Publishing)
        // Seeds the subject with 0 so the ticker below always finds a value to add to.
        duration.onNext(0)
        durationDisposable?.dispose()
        // Ticks the live duration once per second on the main thread.
        durationDisposable = AndroidSchedulers.mainThread().schedulePeriodicallyDirect({
            // duration.value is non-null here only because 0 was emitted before the ticker was
            // scheduled.
            duration.onNext(duration.value!! + 1)
        }, 1000, 1000, TimeUnit.MILLISECONDS)
    }
}
