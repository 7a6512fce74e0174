/*
 * Drives the camera preview in videoPreviewLayout from the Activity lifecycle and resizes it for
 * PK mode. onResume starts the preview with the camera side held in CameraViewModule, onStop stops
 * it, and onDestroy releases the layout. Every method that touches the layout checks isReleased
 * first. changePreviewToPKState shrinks the preview to the top-left of the screen, and
 * changePreviewToNormalState restores full size.
 */
package com.yy.mobile.pluginstartlive.preview

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.gyf.immersionbar.ImmersionBar
import com.teldafen.mobile.spdt.Spdt
import com.teldafen.mobile.spdt.annotation.ANCHORHEYTAP
import com.teldafen.mobile.spdt.annotation.ANCHORVIVO
import com.yy.mobile.pluginstartlive.CameraViewModule
import com.yy.mobile.pluginstartlive.R
import com.yy.mobile.pluginstartlive.lianmai.core.ILianmaiCore
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.ui.utils.ActivityCheckerUtils
import com.yy.mobile.ui.utils.NavigationBarUtils
import com.yy.mobile.util.log.MLog

/**
 * @Description  视频预览生命周期控制类
 */
class VideoPreviewController(
    val videoPreviewLayout: VideoPreviewLayout,
    val activity: FragmentActivity
) : IVideoPreviewController {

    companion object {
        const val TAG = "VideoPreviewController"
    }

    /**
     * Starts true so the first onResume after creation starts the preview.
     */
    private var mStartPreviewOnResume = true
    override fun onCreate() {
    }

    override fun onResume() {
        MLog.info(
            TAG,
            "onResume, mStartPreviewOnResume:$mStartPreviewOnResume"
        )
        if (!videoPreviewLayout.isReleased) {
            if (mStartPreviewOnResume) {
                MLog.info(
                    TAG,
                    "onResume: startPreview"
                )
                videoPreviewLayout.cameraPreview.startPreview(
                    true,
                    isCameraFront()
                )
            }
        }
    }

    override fun onPause() {
        MLog.info(
            TAG,
            "onPause"
        )
        // A resume that follows only a pause, without a stop, leaves the still-running preview
        // alone instead of starting it again.
        mStartPreviewOnResume = false
    }

    override fun onStop() {
        MLog.info(
            TAG,
            "onStop"
        )
        // The preview is stopped here, so the next resume must start it again.
        mStartPreviewOnResume = true
        if (!videoPreviewLayout.isReleased) {
            MLog.info(
                TAG,
                "onStop: stopPreview"
            )
            videoPreviewLayout.cameraPreview.stopPreview()
        }
    }

    override fun onDestroy() {
        MLog.info(
            TAG,
            "onDestroy"
        )
        if (!videoPreviewLayout.isReleased) {
            MLog.info(
                TAG,
                "onDestroy: release videoPreviewLayout"
            )
            videoPreviewLayout.release()
        }
    }

    override fun changePreviewToPKState() {
        // When the Activity is no longer valid or the layout is released, only an error is logged
        // and the layout stays unchanged.
        if (!ActivityCheckerUtils.isActivityValid(activity) || videoPreviewLayout.isReleased) {
            MLog.error(
                TAG,
                "changePreviewToPKState: activity invalid or layout released"
            )
            return
        }

        val hasNavigationBar = NavigationBarUtils.checkDeviceHasNavigationBar(activity)
        val dm = DisplayMetrics()
        // getMetrics can leave out the navigation bar, which is why the real width is read below
        // when a bar exists.
        activity.windowManager.defaultDisplay.getMetrics(dm)
        var w = dm.widthPixels
        MLog.info(
            TAG,
            "changeTransChannelLianMaiLayout : getDefaultDisplay hasVirtualKey=%s, width=%s", hasNavigationBar, w
        )
        if (hasNavigationBar) {
            // With a navigation bar, the display width including bars is used as the base length.
            w = DisplayMetrics().also { activity.windowManager.defaultDisplay.getRealMetrics(it) }.widthPixels
        }
        val lianmaiCore = getCore(ILianmaiCore::class.java)
        // Height is the base width divided by the lianmai scale, with a default of 4/3 when there
        // is no core or no scale; for example, w = 1080 gives 1080 / 1.333 = 810 px.
        val heightPixels =
            (w / (lianmaiCore?.getLianmaiScale(activity)?.scale
                ?: (4 / 3f))).toInt()
        // Half the base width, e.g. 540 px for w = 1080.
        val widthPixels = (w / 2f).toInt()
        (videoPreviewLayout.layoutParams as FrameLayout.LayoutParams).apply {
            height = heightPixels
            width = widthPixels
            // Taken from the core's scale when available, otherwise from the
            // lianmai_video_margin_top dimension; getLianmaiScale is queried a second time here.
            topMargin = lianmaiCore?.getLianmaiScale(activity)?.marginTop
                ?: activity.resources.getDimension(R.dimen.lianmai_video_margin_top).toInt()
            // For these two flavors, the status bar height is added on top of the margin.
            if (Spdt.currentFlavor() is ANCHORVIVO || Spdt.currentFlavor() is ANCHORHEYTAP) {
                topMargin += ImmersionBar.getStatusBarHeight(activity)
            }
            gravity = Gravity.TOP or Gravity.LEFT
        }.also { layoutParams ->
            videoPreviewLayout.layoutParams = layoutParams
        }
    }

    override fun changePreviewToNormalState() {
        if (!ActivityCheckerUtils.isActivityValid(activity) || videoPreviewLayout.isReleased) {
            MLog.error(
                TAG,
                "changePreviewToNormalState: activity invalid or layout released"
            )
            return
        }

        MLog.info(
            TAG,
            "changePreviewToNormalState"
        )
        (videoPreviewLayout.layoutParams as FrameLayout.LayoutParams).also {
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Zero undoes the top margin set for PK state.
            it.topMargin = 0
        }.also {
            // Assigning the edited params back makes the view lay itself out again with the new
            // sizes.
            videoPreviewLayout.layoutParams = it
        }
    }

    /**
     * Reads the camera side from the Activity-scoped CameraViewModule and defaults to the front
     * camera when no value is set yet.
     */
    private fun isCameraFront() = ViewModelProviders.of(activity)
        .get(CameraViewModule::class.java)
        .cameraFront.value ?: true

}
