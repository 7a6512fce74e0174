package com.yy.mobile.pluginstartlive.media.viewfocus

import android.view.MotionEvent

/**
 * Receives the taps on the preview that CameraTouchListener recognises.
 */
interface CameraClickView {
    /** Shows the focus mark at the screen position of the tap. */
    fun showVideoClickFocus(rawX: Float, rawY: Float)

    /**
     * Gets every touch event, not only taps; FocusViewDelegate passes it to the camera and the
     * filter core.
     */
    fun onTouch(event: MotionEvent)
}
