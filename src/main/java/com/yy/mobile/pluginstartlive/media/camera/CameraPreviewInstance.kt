package com.yy.mobile.pluginstartlive.media.camera

/**
 * The camera preview currently in use (set by CameraPreview when built, cleared on its release).
 * The accessors are renamed so Kotlin can use both curCamera and getCurCamera().
 */
object CameraPreviewInstance {
    /**
     * The JVM names are changed so they do not clash with getCurCamera and setCurCamera below.
     */
    @get:JvmName("curCameraProp")
    @set:JvmName("curCameraPropSet")
    var curCamera: ICameraPreview? = null

    fun getCurCamera(): ICameraPreview? = curCamera

    fun setCurCamera(c: ICameraPreview?) {
        curCamera = c
    }

    /**
     * Only clears the reference; the camera itself is not released here.
     */
    fun releaseCamera() {
        curCamera = null
    }
}
