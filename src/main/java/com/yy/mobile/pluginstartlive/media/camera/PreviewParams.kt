package com.yy.mobile.pluginstartlive.media.camera

import com.yy.mediaframework.YYCamera
import com.yy.yylivekit.anchor.CameraPreviewParams

/**
 * Camera preview parameters; equal values mean the same preview.
 */
data class PreviewParams(
        val width: Int,
        val height: Int,
        val fps: Int,
        val cameraFacing: YYCamera.CameraFacing,
        @JvmField val displayPortrait: Boolean,
        val resolutionMode: YYCamera.CameraResolutionMode
) {
    /** The same parameters in the SDK's type. */
    fun getOrigPreviewParams(): CameraPreviewParams =
            CameraPreviewParams(width, height, fps, cameraFacing, displayPortrait, resolutionMode)
}
