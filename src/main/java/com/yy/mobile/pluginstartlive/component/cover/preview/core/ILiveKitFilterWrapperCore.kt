package com.yy.mobile.pluginstartlive.component.cover.preview.core

import com.yy.yylivekit.anchor.VideoFilter

/**
 * livekit 的滤镜接口
 */
interface ILiveKitFilterWrapperCore {

    /**
     * 美脸接口
     */
    fun setMTThinFaceParam(videoFilter: VideoFilter, param: Float)

    /**
     * 美眼接口
     */
    fun setMTBigEyesParam(videoFilter: VideoFilter, param: Float)
}
