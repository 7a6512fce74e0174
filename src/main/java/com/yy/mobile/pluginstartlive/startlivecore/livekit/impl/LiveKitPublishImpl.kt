/*
 * Starts and stops video publishing through the shared publisher in VideoPublishHolder. publish
 * first fetches live parameters asynchronously and applies quality, dynamic bitrate and media
 * configs. It then wraps startPublish in a Completable that a PublishResultListener callback
 * completes or fails. resultListener and publishSuccess are shared between that callback, later
 * publish calls and stopPublish. publishObservable reports failures that arrive after a successful
 * start, because the Completable has already finished by then. stopPublish clears the cached
 * parameters, drops all observers and detaches the listener before stopping.
 */
package com.yy.mobile.pluginstartlive.startlivecore.livekit.impl

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.pluginstartlive.media.liveparam.LiveParamManager
import com.yy.mobile.pluginstartlive.media.publisher.VideoPublishHolder
import com.yy.mobile.pluginstartlive.media.publisher.listener.PublishResultListener
import com.yy.mobile.pluginstartlive.startlivecore.livekit.ILiveKitPublishCore
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoQuality
import com.yy.mobile.util.log.MLog
import com.yy.yylivekit.YLKLive
import io.reactivex.Completable

/**
 * 推流的核心实现
 */
@DartsRegister(dependent = ILiveKitPublishCore::class)
class LiveKitPublishImpl : ILiveKitPublishCore {
    /**
     * A long-lived object handed out by getPublishResultObservable. Its success flag is set to
     * true on start and to false on a later fatal failure.
     */
    private val publishObservable: ILiveKitPublishCore.ObservablePublish = ILiveKitPublishCore.ObservablePublish()

    /**
     * Holds the current callback so that the next publish or stopPublish can remove it before
     * anything else is registered, which keeps listeners from piling up across repeated publish
     * calls.
     */
    private var resultListener: PublishResultListener? = null
    /**
     * Separates failures that come before the first success, which fail the Completable, from
     * failures that come after it. A Completable can terminate only once, so those later failures
     * must go to observers instead.
     */
    private var publishSuccess = false

    companion object {
        const val TAG = "LiveKitPublishImpl"
    }

    /**
     * 推流的控制接口
     */
    override fun publish(): Completable {
        // If videoPublisher is null here, the IllegalStateException fails the chain before any
        // listener is attached or publishing starts.
        return LiveParamManager.asyncGetNormalLiveParam()
                //先设置画质和媒体参数，再开始推流
                .map {
                    VideoPublishHolder.videoPublisher?.run {
                        switchQuality(VideoQuality.HD)
                        enableDynamicCodeRate(true)
                        YLKLive.instance().setConfigs(0, it.getMediaConfigs())
                        it.videoParams.run {
                            // Caches the fetched parameters as the active ones; stopPublish resets
                            // this to null.
                            LiveParamManager.currentNormalLiveParam = it
                            // Quality from the fetched params then overrides the HD default set above.
                            switchQuality(this)
                        }
                        Unit
                    } ?: throw IllegalStateException("null videoPublisher")
                }
                .flatMapCompletable {
                    // Runs once per subscription. The emitter ignores any onComplete or onError
                    // after the first terminal event.
                    Completable.create { emitter ->
                        VideoPublishHolder.videoPublisher?.let { videoPublisher ->

                            videoPublisher.removePublishResultListener(resultListener)

                            // The previous listener was removed just above, so only this callback
                            // reacts to results from this publish attempt.
                            resultListener = object : PublishResultListener {
                                override fun onPublishSuccess() {
                                    MLog.info(TAG, "publish: onPublishSuccess")
                                    publishSuccess = true
                                    publishObservable.success = true
                                    emitter.onComplete()
                                }

                                override fun onPublishFail(streamType: Int, code: Int, msg: String?) {
                                    MLog.info(TAG, "publish: onPublishFail, "
                                            + "streamType:" + streamType + ", code:" + code
                                            + ", msg:" + msg + ", publishSuccess:" + publishSuccess)
                                    // Only stream types 2 and -1 are treated as fatal. For
                                    // example, onPublishFail(1, code, msg) simply completes the
                                    // Completable, which has no effect if it has already
                                    // completed.
                                    if (streamType == 2
                                            || streamType == -1) {
                                        // The Completable already completed at success, so this
                                        // late failure reaches observers through
                                        // setSuccess(false).
                                        if (publishSuccess) {
                                            publishObservable.setSuccess(false)
                                        } else {
                                            emitter.onError(PublishError(streamType, code, msg ?: "unknown message"))
                                        }
                                    } else {
                                        emitter.onComplete()
                                    }
                                }
                            }
                            videoPublisher.addPublishResultListener(resultListener)

                            // Reset before startPublish so that a callback fired during that call
                            // is classified as a failure before success.
                            publishSuccess = false
                            val publishRes = videoPublisher.startPublish()
                            MLog.info(TAG, "publish: startPublish, publishRes:" + publishRes)
                            // A synchronous false result fails the Completable immediately, using
                            // -1 for both streamType and code.
                            if (!publishRes) {
                                emitter.onError(PublishError(-1, -1, "publish failed in sync call"))
                            }
                        } ?: run {
                            emitter.onError(IllegalStateException("null videoPublisher"))
                        }

                    }
                }
    }

    override fun getPublishResultObservable(): ILiveKitPublishCore.ObservablePublish {
        return publishObservable
    }

    /**
     * Clears the flag and observers first, so observers that were registered before are no longer
     * notified, then detaches the listener and stops the publisher.
     */
    override fun stopPublish() {
        MLog.info(TAG, "stopPublish")
        LiveParamManager.currentNormalLiveParam = null

        publishSuccess = false
        publishObservable.deleteObservers()

        VideoPublishHolder.videoPublisher?.run {
            removePublishResultListener(resultListener)
            stopPublish()
        }
    }


    /**
     * Holds the streamType and code from onPublishFail, or -1 for both when startPublish returns
     * false synchronously.
     */
    class PublishError(var streamType: Int, var code: Int, message: String) : Throwable(message)
}
