package com.yy.mobile.pluginstartlive.preview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yy.mobile.pluginstartlive.media.camera.CameraPreview

/**
 * Holds the anchor's camera preview: the camera's view is added to this layout when it is built.
 */
class VideoPreviewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    val cameraPreview = CameraPreview(this)

    var isReleased = false
        private set

    /** Stops and releases the camera preview; afterwards the layout is empty. */
    fun release() {
        // Guarded so a second call does nothing and the camera preview is released at most once.
        if (isReleased) return
        isReleased = true
        cameraPreview.release()
    }
}
