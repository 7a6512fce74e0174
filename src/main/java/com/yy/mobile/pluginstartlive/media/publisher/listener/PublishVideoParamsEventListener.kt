/*
 * Callbacks that VideoPublisher relays from the SDK's video event listener, one method per SDK
 * callback with the same arguments. Every listener added there receives each event.
 * Implementations must provide all nine methods, as none has a default body.
 */
package com.yy.mobile.pluginstartlive.media.publisher.listener

import com.yy.mediaframework.base.VideoEncoderType
import com.yy.yylivekit.anchor.VideoParams

/**
 * Video events of the publisher: quality switches, encoder and upload state.
 */
interface PublishVideoParamsEventListener {
    fun onSwitchQuality(videoParams: VideoParams?)

    fun onSuggestDynamicBitrateEvent(bitrate: Int)

    fun onEncodeEncParam(param: String?)

    fun onVideoEncodeFirstFrame()

    fun onVideoEncodeType(encodeType: VideoEncoderType?)

    fun onVideoEncodeResolution(width: Int, height: Int)

    fun onVideoEncodeData(data: ByteArray?, len: Int, pts: Long, dts: Long, frameType: Int, encodeType: VideoEncoderType?)

    fun onVideoUploadInfoEvent(packetLossRate: Int, rtt: Int)

    fun onVideoUploadRateEvent(bitrate: Int, frameRate: Int)
}
