/*
 * Sets two face-reshaping values on a VideoFilter by passing the given float to
 * setMTFaceLiftOptValue, with a fixed option code for each method.
 */
package com.yy.mobile

import com.yy.mobile.pluginstartlive.component.cover.preview.core.ILiveKitFilterWrapperCore
import com.yy.yylivekit.anchor.VideoFilter

object LiveKitFilterWrapper : ILiveKitFilterWrapperCore{

    override fun setMTThinFaceParam(videoFilter: VideoFilter, param: Float) {
        videoFilter.setMTFaceLiftOptValue(104, param)
    }

    override fun setMTBigEyesParam(videoFilter: VideoFilter, param: Float) {
        videoFilter.setMTFaceLiftOptValue(106, param)
    }

}
