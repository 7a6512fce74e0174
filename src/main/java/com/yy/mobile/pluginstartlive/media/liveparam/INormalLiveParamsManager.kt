/*
 * Defines the source of normal live encoding parameters and two helpers that turn a set of
 * VideoParams into a LiveParam. getFitVideoParams picks one VideoParams from a set. toLiveParam
 * wraps that pick, first passing its encoder type through VideoEncodeTypeModifier. If the type
 * changes, it wraps a copy, so the caller's object is not mutated.
 */
package com.yy.mobile.pluginstartlive.media.liveparam

import com.yy.mediaframework.base.VideoEncoderType
import com.yy.mobile.util.log.MLog
import com.yy.yylivekit.anchor.VideoParams

import io.reactivex.Single

interface INormalLiveParamsManager {

    val normalLiveParam: LiveParam?

    val normalVideoParam: VideoParams?

    fun asyncGetNormalLiveParam(): Single<LiveParam?>

    fun unInit()
}

fun VideoParams?.toLiveParam(): LiveParam? {
    val param = this
    if (param == null) {
        MLog.info("INormalLiveParamsManager", "[bug] getNormalLiveParam: null param")
        return null
    }
    val modifier = VideoEncodeTypeModifier()
    // A null encoder type goes to the modifier as hardware H.264. The comparison below still uses
    // the original null, so a null type leads to a copy unless the modifier also returns null.
    val modifiedEncodeType = modifier.modifyInNormalLive(param.encodeType ?: VideoEncoderType.HARD_ENCODER_H264)
    if (modifiedEncodeType != param.encodeType) {
        // 修改了编码类型
        MLog.info("INormalLiveParamsManager", "encode type changed")
        // Only the listed fields go into the copy, with the modified encoder type in place of the
        // old one.
        val copyParam = VideoParams(
            param.width, param.height, param.codeRate, param.currate,
            param.minrate, param.maxrate, param.frameRate, modifiedEncodeType, param.encodeParam,
            param.preViewWidth, param.preViewHeight, param.preViewFrameRate, param.lowDelay
        )
        return LiveParam(copyParam)
    }
    return LiveParam(param)
}

fun Set<VideoParams>?.getFitVideoParams(): VideoParams? {
    // The loop runs over an insertion-ordered copy of the set. It returns the first entry whose
    // isDefault is 1, otherwise the last entry iterated, or null for a null or empty set.
    return this?.let { mutableSetOf(*it.toTypedArray()) }?.let { paramSet ->
        var hasDefault = false
        // 优先取默认参数，没有默认参数时取最后一个
        var normalVideoParam: VideoParams? = null
        for (param in paramSet) {
            normalVideoParam = param
            if (param.isDefault == 1) {
                hasDefault = true
                break
            }
        }
        MLog.info("INormalLiveParamsManager", "getNormalVideoParam: hasDefault:$hasDefault")
        return normalVideoParam
    }
}
