// Stand-in for the live SDK's param utility: the encoder id a set of video params maps to.
@file:JvmName("VideoParamsUtil")

package com.liveparam.util

import com.yy.mediaframework.base.VideoEncoderType
import com.yy.yylivekit.anchor.VideoParams

/** Encoder id of the params: 220 for H.265 (the id the link-mic H.265 config uses), 200 for anything else (H.264). */
fun VideoParams.getWrapperType(): Int =
    if (encodeType == VideoEncoderType.HARD_ENCODER_H265) 220 else 200
