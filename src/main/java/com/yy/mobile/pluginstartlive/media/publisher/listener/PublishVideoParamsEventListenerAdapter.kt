/*
 * Gives every PublishVideoParamsEventListener callback an empty body, so a subclass overrides only
 * the events it cares about and the rest stay no-ops.
 */
package com.yy.mobile.pluginstartlive.media.publisher.listener

import com.yy.mediaframework.base.VideoEncoderType
import com.yy.yylivekit.anchor.VideoParams

/**
 * 路由出去的回调,的默认实现。
 */
open class PublishVideoParamsEventListenerAdapter : PublishVideoParamsEventListener {

    override fun onSwitchQuality(videoParams: VideoParams?) {
    }

    override fun onVideoEncodeFirstFrame() {
    }

    override fun onVideoEncodeType(encodeType: VideoEncoderType?) {
    }

    override fun onVideoEncodeResolution(width: Int, height: Int) {
    }

    /**
     * Encoded frame data passed here is dropped without being read, so null data or a zero len
     * does nothing; a subclass that needs the frames has to override this.
     */
    override fun onVideoEncodeData(
        data: ByteArray?,
        len: Int,
        pts: Long,
        dts: Long,
        frameType: Int,
        encodeType: VideoEncoderType?
    ) {
    }

    override fun onVideoUploadInfoEvent(
        packetLossRate: Int,
        rtt: Int
    ) {
    }

    override fun onVideoUploadRateEvent(bitrate: Int, frameRate: Int) {
    }

    override fun onSuggestDynamicBitrateEvent(bitrate: Int) {
    }

    override fun onEncodeEncParam(param: String?) {
    }

}
