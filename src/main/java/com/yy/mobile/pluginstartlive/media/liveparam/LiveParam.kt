/*
 * Wraps one VideoParams and exposes its size, rates and encoder settings, with the rate getters
 * converted to kbps. It also builds the map of media config values keyed by video event id.
 * encodeId is computed once, when the object is built.
 */
package com.yy.mobile.pluginstartlive.media.liveparam

import com.liveparam.util.getWrapperType
import com.yy.mediaframework.base.VideoEncoderType
import com.yy.mobile.util.log.MLog
import com.yy.yylivekit.anchor.VideoParams

class LiveParam(val videoParams: VideoParams) {

    val encodeId: Int = videoParams.getWrapperType()

    fun width() = videoParams.width

    fun height() = videoParams.height

    fun bitRate() = videoParams.codeRate

    fun frameRate() = videoParams.frameRate

    fun encoderType(): VideoEncoderType = videoParams.encodeType

    fun encoderParam(): String = videoParams.encodeParam

    /** kps */
    fun getVideoBitRate() = videoParams.codeRate / 1000

    /** kps */
    fun getMaxRate() = videoParams.maxrate / 1000

    /**
     * Integer division truncates, so a currate of 1999 gives 1 and anything under 1000 gives 0.
     */
    fun getCurRate() = videoParams.currate / 1000

    override fun toString(): String {
        return "LiveParam(videoParams=$videoParams), encodeId is:$encodeId"
    }

    /**
     * VideoParams
     * @return
     * key 参考video_event類
     * 312 param %: new VideoActionEventArgs(312, videoParams[].currate){}   //动态码率的当前码率
     * 313 param %: new VideoActionEventArgs(313, videoParams[].codeRate){}  //动态码率的期望码率
     * 311 param %: new VideoActionEventArgs(311, videoParams[].maxrate){}  //动态码率的最大码率
     * 314 param1: new VideoActionEventArgs(314, enable_dynamic_fps){}          //是否启用动态帧率
     */
    fun getMediaConfigs(isLianmai: Boolean = false): Map<Int, Int> {
        val mediaConfigs = hashMapOf<Int, Int>()
        mediaConfigs[312] = getCurRate()
        // In 连麦 mode the maximum rate is pinned to the current rate. For example, currate 600000
        // and maxrate 1200000 give 311=600 when isLianmai is true and 1200 when it is false.
        mediaConfigs[311] = if (isLianmai) getCurRate() else getMaxRate()
        mediaConfigs[313] = getVideoBitRate()
        // Key 314 is always 1, whatever the parameters.
        mediaConfigs[314] = 1
        MLog.info("LiveParam", "getMediaConfigs, mediaConfigs:$mediaConfigs")
        return mediaConfigs
    }
}
