package com.yy.mobile.pluginstartlive.media.liveparam

import com.yy.mediaframework.base.VideoEncoderType
import com.yy.mobile.pluginstartlive.media.liveparam.entity.MicParamConfig

/**
 * Chooses the video encoder type for normal live and for link-mic.
 */
class VideoEncodeTypeModifier {

    /** Normal live keeps the type of its params. */
    fun modifyInNormalLive(type: VideoEncoderType): VideoEncoderType = type

    /**
     * Link-mic uses H265 only when the H265 link-mic config is switched on (on == 1); otherwise an
     * H265 type falls back to H264 and any other type is kept.
     */
    fun modifyInLianMai(type: VideoEncoderType, h265Config: MicParamConfig.H265LianMaiConfig?): VideoEncoderType = when {
        // The switch overrides the given type: on == 1 gives H265 even for an H264 type; a null
        // config counts as off.
        h265Config?.getSwitchOn() == 1 -> VideoEncoderType.HARD_ENCODER_H265
        // With the switch off or absent, H265 drops to H264.
        type == VideoEncoderType.HARD_ENCODER_H265 -> VideoEncoderType.HARD_ENCODER_H264
        else -> type
    }
}
