/*
 * Adapter over the SDK's singleton Publisher. Its constructor installs one publish listener and
 * one video event listener on that singleton. Each of their callbacks is relayed, with the same
 * arguments, to every listener registered on this object at that moment. Control calls go straight
 * to the singleton with no state kept here: start and stop, quality switching, dynamic bitrate,
 * business info and cross-channel transfer.
 */
package com.yy.mobile.pluginstartlive.media.publisher

import com.yy.mediaframework.base.VideoEncoderType
import com.yy.mobile.pluginstartlive.media.publisher.listener.PublishResultListener
import com.yy.mobile.pluginstartlive.media.publisher.listener.PublishVideoParamsEventListener
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.BuzInfo
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.TransferInfo
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoQuality
import com.yy.yylivekit.anchor.Publisher
import com.yy.yylivekit.anchor.VideoParams
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The plug-in's publisher: drives the SDK's shared Publisher and passes its publish results and
 * video events on to the listeners added here. Building one takes over the SDK's listener slots.
 */
class VideoPublisher : IVideoPublisher {
    /**
     * Every VideoPublisher drives this same singleton instance.
     */
    private val publisher: Publisher = Publisher.getInstance()
    /**
     * Copy-on-write sets: adding a listener twice keeps one entry, and a listener may add or
     * remove listeners during a callback, since iteration runs over a snapshot.
     */
    private val resultListeners = CopyOnWriteArraySet<PublishResultListener>()
    private val eventListeners = CopyOnWriteArraySet<PublishVideoParamsEventListener>()

    /**
     * Registration happens in the constructor, so events reach the sets from the moment this
     * object exists; a listener added later misses earlier events.
     */
    init {
        publisher.setPublishListener(object : Publisher.PublishListener {
            override fun onPublishSuccess() {
                resultListeners.forEach { it.onPublishSuccess() }
            }

            override fun onPublishFail(streamType: Int, code: Int, msg: String?) {
                resultListeners.forEach { it.onPublishFail(streamType, code, msg) }
            }
        })
        publisher.setVideoEventListener(object : Publisher.VideoEventListener {
            override fun onSwitchQuality(videoParams: VideoParams?) {
                eventListeners.forEach { it.onSwitchQuality(videoParams) }
            }

            override fun onSuggestDynamicBitrateEvent(bitrate: Int) {
                eventListeners.forEach { it.onSuggestDynamicBitrateEvent(bitrate) }
            }

            override fun onEncodeEncParam(param: String?) {
                eventListeners.forEach { it.onEncodeEncParam(param) }
            }

            override fun onVideoEncodeFirstFrame() {
                eventListeners.forEach { it.onVideoEncodeFirstFrame() }
            }

            override fun onVideoEncodeType(encodeType: VideoEncoderType?) {
                eventListeners.forEach { it.onVideoEncodeType(encodeType) }
            }

            override fun onVideoEncodeResolution(width: Int, height: Int) {
                eventListeners.forEach { it.onVideoEncodeResolution(width, height) }
            }

            // Every event listener gets the same data array, so one that changes it changes what
            // the next one sees.
            override fun onVideoEncodeData(data: ByteArray?, len: Int, pts: Long, dts: Long, frameType: Int, encodeType: VideoEncoderType?) {
                eventListeners.forEach { it.onVideoEncodeData(data, len, pts, dts, frameType, encodeType) }
            }

            override fun onVideoUploadInfoEvent(packetLossRate: Int, rtt: Int) {
                eventListeners.forEach { it.onVideoUploadInfoEvent(packetLossRate, rtt) }
            }

            override fun onVideoUploadRateEvent(bitrate: Int, frameRate: Int) {
                eventListeners.forEach { it.onVideoUploadRateEvent(bitrate, frameRate) }
            }
        })
    }

    /**
     * Adding a listener already present, or removing an absent one, does nothing.
     */
    override fun addPublishVideoParamsEventListener(listener: PublishVideoParamsEventListener) {
        eventListeners.add(listener)
    }

    override fun removePublishVideoParamsEventListener(listener: PublishVideoParamsEventListener) {
        eventListeners.remove(listener)
    }

    /**
     * A null listener is ignored here, while the event listener methods accept only non-null ones.
     */
    fun addPublishResultListener(listener: PublishResultListener?) {
        listener?.let { resultListeners.add(it) }
    }

    fun removePublishResultListener(listener: PublishResultListener?) {
        listener?.let { resultListeners.remove(it) }
    }

    /** @return false when the start failed at once; otherwise the result comes to the result listeners. */
    fun startPublish(): Boolean = publisher.startPublish()

    fun stopPublish() {
        publisher.stopPublish()
    }

    /**
     * Two overloads, a preset VideoQuality or explicit VideoParams; both go to the singleton
     * unchanged.
     */
    fun switchQuality(quality: VideoQuality) {
        publisher.switchQuality(quality)
    }

    fun switchQuality(videoParams: VideoParams) {
        publisher.switchQuality(videoParams)
    }

    fun enableDynamicCodeRate(enable: Boolean) {
        publisher.enableDynamicCodeRate(enable)
    }

    fun setBuzInfo(buzInfo: BuzInfo) {
        publisher.setBuzInfo(buzInfo)
    }

    /**
     * TransferInfoBuilder makes the TransferInfo from uid, sid, subSid, app id and filter type.
     */
    fun startPublishToOtherChannel(transferInfo: TransferInfo) {
        publisher.startPublishToOtherChannel(transferInfo)
    }

    fun stopPublishToOtherChannel(transferInfo: TransferInfo) {
        publisher.stopPublishToOtherChannel(transferInfo)
    }
}
