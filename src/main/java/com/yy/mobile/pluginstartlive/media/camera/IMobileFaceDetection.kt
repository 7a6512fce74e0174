/*
 * Declares one hook that sets up mobile face detection on a YLKCamera, given an Android Context.
 */
package com.yy.mobile.pluginstartlive.media.camera

import android.content.Context

import com.yy.yylivekit.anchor.YLKCamera

interface IMobileFaceDetection {
    fun setMobileFaceDetection(context: Context, camera: YLKCamera)
}
