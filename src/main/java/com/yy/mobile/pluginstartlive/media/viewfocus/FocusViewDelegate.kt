package com.yy.mobile.pluginstartlive.media.viewfocus

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v4.app.FragmentActivity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.yy.mobile.pluginstartlive.component.cover.preview.core.IMobileLiveFilterCore
import com.yy.mobile.pluginstartlive.media.camera.CameraPreviewInstance
import com.yy.mobile.pluginstartlive.preview.VideoPreviewLayout
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveViewModuleCore
import com.yy.mobile.pluginstartlive.startlivecore.getCore

/**
 * Tap-to-focus on the anchor screen: taps on the template view show a focus mark on the preview
 * for about a second, tell the view module (previewClicked), and go to the camera and the
 * filter core's focus and light metering.
 */
class FocusViewDelegate(
        private val activity: FragmentActivity,
        private val templateView: View,
        private val previewLayout: VideoPreviewLayout
) {
    private var focusMark: View? = null
    /**
     * One Runnable, so removeCallbacks can cancel the removal that is still pending.
     */
    private val removeMark = Runnable { removeFocusMark() }

    private val cameraClickView = object : CameraClickView {
        override fun showVideoClickFocus(rawX: Float, rawY: Float) {
            showFocusMark(rawX, rawY)
            // With no view module core or no module for this activity, nothing is told.
            getCore(IAnchorLiveViewModuleCore::class.java)?.getAnchorLiveViewModule(activity)
                    ?.previewClicked?.value = Unit
        }

        override fun onTouch(event: MotionEvent) {
            // With no current camera, the event goes only to the filter core.
            CameraPreviewInstance.getCurCamera()?.onTouch(event)
            getCore(IMobileLiveFilterCore::class.java)?.focusLightMetering(event)
        }
    }

    fun init() {
        // Clickable, so the up event of a tap reaches the listener after it declines the down.
        templateView.isClickable = true
        templateView.setOnTouchListener(CameraTouchListener(cameraClickView))
    }

    fun unInit() {
        templateView.setOnTouchListener(null)
        removeFocusMark()
    }

    private fun showFocusMark(rawX: Float, rawY: Float) {
        // The old mark and its pending removal go first, so at most one mark shows.
        removeFocusMark()
        // No mark is drawn on a released layout.
        if (previewLayout.isReleased) return
        // 60 dp in pixels: at density 3 that is 180 px, with a stroke of max(2, 180/30) = 6 px.
        val size = (60 * activity.resources.displayMetrics.density).toInt()
        val origin = IntArray(2).also { previewLayout.getLocationOnScreen(it) }
        val mark = View(activity).apply {
            background = GradientDrawable().apply { setStroke(Math.max(2, size / 30), Color.YELLOW) }
        }
        previewLayout.addView(mark, FrameLayout.LayoutParams(size, size).apply {
            // Screen position to layout position, centred on the tap: rawX 500, layout at x 0 and
            // size 180 give 410; margins go negative near the edges.
            leftMargin = rawX.toInt() - origin[0] - size / 2
            topMargin = rawY.toInt() - origin[1] - size / 2
        })
        focusMark = mark
        // The mark is removed after 1000 ms unless another tap replaces it first.
        previewLayout.postDelayed(removeMark, 1000)
    }

    private fun removeFocusMark() {
        previewLayout.removeCallbacks(removeMark)
        focusMark?.let { previewLayout.removeView(it) }
        focusMark = null
    }
}
