/*
 * Shows a blocking reconnect notice while the network is down and calls onTimeout if it stays down
 * for two minutes. start subscribes to connectivity-change events on the main thread. A drop into
 * NetworkUnavailable opens a non-cancellable dialog with a spinner and a once-per-second elapsed
 * counter, and a return from NetworkUnavailable closes it. hud and timer are set together while
 * the notice shows and are cleared together on recovery, timeout or stop, so they also serve as
 * the is-showing flag.
 */
package com.yy.mobile.pluginstartlive.startlivecore

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.widget.ImageView

import com.kaopiz.kprogresshud.KProgressHUD
import com.kaopiz.kprogresshud.R
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IConnectivityClient_onConnectivityChange_EventArgs
import com.yy.mobile.ui.kprogresshud.KProgressHUDUtils
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.utils.IConnectivityCore.ConnectivityState

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * getContext is read only when the network drops; a null activity at that moment skips the notice
 * entirely.
 */
class AnchorNetworkMonitor(
    private val getContext: () -> FragmentActivity?,
    private val onTimeout: (FragmentActivity) -> Unit
) {
    private var hud: KProgressHUD? = null
    private var timer: Disposable? = null
    private var monitor: Disposable? = null

    companion object {
        private const val TAG = "AnchorNetworkMonitor"
    }

    fun start() {
        // Clearing first means a repeated start replaces the earlier bus subscription instead of
        // adding a second one.
        stop()
        monitor = RxBus.getDefault()
            .register(IConnectivityClient_onConnectivityChange_EventArgs::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onConnectivityChange(it) }
    }

    fun stop() {
        hud?.dismiss()
        hud = null
        timer?.dispose()
        timer = null
        monitor?.dispose()
    }

    private fun onConnectivityChange(busEventArgs: IConnectivityClient_onConnectivityChange_EventArgs) {
        val previousState = busEventArgs.previousState
        val currentState = busEventArgs.currentState
        MLog.info(
            TAG,
            "onConnectivityChange previousState = $previousState, currentState = $currentState"
        )
        // Only transitions across NetworkUnavailable act: going from one available state to
        // another, or staying unavailable, changes nothing.
        if (previousState != ConnectivityState.NetworkUnavailable
            && currentState == ConnectivityState.NetworkUnavailable
        ) {
            onNetworkNotAvailable()
        } else if (previousState == ConnectivityState.NetworkUnavailable
            && currentState != ConnectivityState.NetworkUnavailable
        ) {
            onNetworkAvailable()
        }
    }

    private fun onNetworkNotAvailable() {
        if (hud != null || timer != null) {
            // is showing tips
            return
        }

        val context = getContext() ?: return

        val wrapper = KProgressHUDUtils.createCustomView(context)
            .setIcon(SpinView(context))
            .setDetail("您的网络异常，直播正在重连中，2分钟后如果\n仍然连接不上，则会自动关闭直播…")
            .setCounter("00:00")
        hud = KProgressHUD.create(context).setCancellable(false).setCustomView(wrapper.view).show()
        // interval emits 0 after one second and n after n+1 seconds, so the counter shows elapsed
        // ticks: it = 75 gives 75 / 60 = 1 and 75 % 60 = 15, shown as 01:15.
        timer = Flowable.interval(1000, 1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                wrapper.setCounter(String.format("%02d:%02d", it % 3600 / 60, it % 60))
                // This first holds when it reaches 120, about 121 seconds after the drop;
                // onTimeout runs first with the activity captured at the drop, and then the notice
                // and timer are torn down.
                if (it >= 2 * 60) {
                    onTimeout(context)
                    hud?.dismiss()
                    hud = null
                    timer?.dispose()
                    timer = null
                }
            }, RxUtils.errorConsumer(TAG))
    }

    /**
     * Clearing both fields lets the next drop build a fresh dialog whose counter starts again from
     * 00:00.
     */
    private fun onNetworkAvailable() {
        hud?.dismiss()
        hud = null
        timer?.dispose()
        timer = null
    }


    @SuppressLint("AppCompatCustomView")
    private class SpinView : ImageView {
        private var mRotateDegrees: Float = 0f
        private var mFrameTime: Int = 0
        private var mNeedToUpdateView: Boolean = false
        private var mUpdateViewRunnable: Runnable? = null

        constructor(context: Context) : super(context) {
            init()
        }

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
            init()
        }

        private fun init() {
            setImageResource(R.drawable.kprogresshud_spinner)
            // 12 frames a second gives 1000 / 12 = 83 ms per frame, and 12 steps of 30 degrees
            // make roughly one full turn per second.
            mFrameTime = 1000 / 12
            mUpdateViewRunnable = object : Runnable {
                override fun run() {
                    mRotateDegrees += 30f
                    mRotateDegrees = if (mRotateDegrees < 360) mRotateDegrees else mRotateDegrees - 360
                    invalidate()
                    if (mNeedToUpdateView) {
                        postDelayed(this, mFrameTime.toLong())
                    }
                }
            }
        }

        fun setAnimationSpeed(scale: Float) {
            // Example: scale 2 gives 1000 / 12 / 2 ≈ 41.7, truncated to 41 ms, which about doubles
            // the turn rate.
            mFrameTime = (1000f / 12f / scale).toInt()
        }

        override fun onDraw(canvas: Canvas) {
            // Rotating the canvas about the view centre before super draws makes the image appear
            // turned by the current angle.
            canvas.rotate(mRotateDegrees, (width / 2).toFloat(), (height / 2).toFloat())
            super.onDraw(canvas)
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // The loop starts on attach, and clearing this flag on detach stops the runnable from
            // reposting once the view leaves the window.
            mNeedToUpdateView = true
            post(mUpdateViewRunnable)
        }

        override fun onDetachedFromWindow() {
            mNeedToUpdateView = false
            super.onDetachedFromWindow()
        }
    }
}
