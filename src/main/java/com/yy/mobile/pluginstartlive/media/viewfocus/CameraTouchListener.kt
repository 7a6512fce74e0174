/*
 * Turns a tap on the camera view into a focus request. When camera focus is enabled, each gesture
 * is tracked from down to up and marked as a drag once it strays more than MAX_MOVE_DISTANCE from
 * the down point. An up without a drag passes the raw coordinates and the event to
 * cameraClickView. Both return paths give false, so the touch is never consumed.
 */
package com.yy.mobile.pluginstartlive.media.viewfocus

import android.view.MotionEvent
import android.view.View

import com.yy.datacenter.LiveRoomDataCenter

import mobile.yy.com.toucheventbus.TouchEventHandlerUtil

class CameraTouchListener(val cameraClickView: CameraClickView) : View.OnTouchListener {

    companion object {
        private const val MAX_MOVE_DISTANCE = 30f
    }

    private var performClick = false
    private var move = false
    private var mTouchX = 0f
    private var mTouchY = 0f

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        if (!LiveRoomDataCenter.INSTANCE.state.isCameraFocusEnable) {
            //没有开启对焦,不响应点击控制.
            return false
        }
        event?.let {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mTouchX = event.x
                    mTouchY = event.y
                    // A new gesture resets both flags.
                    performClick = false
                    move = false
                }
                MotionEvent.ACTION_MOVE -> {
                    // 30 px from the down point counts as a drag.
                    if (!performClick && TouchEventHandlerUtil.distance(mTouchX, mTouchY, event.x, event.y) > MAX_MOVE_DISTANCE)
                        move = true
                }
                MotionEvent.ACTION_UP -> {
                    // Any earlier drag in this gesture keeps the up from counting as a tap.
                    if (!move) {
                        performClick = true
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    performClick = false
                }
            }
            // Only true right after an up with no drag, so focus fires once per tap, on the up
            // event itself.
            if (performClick) {
                cameraClickView.showVideoClickFocus(event.rawX, event.rawY)
                cameraClickView.onTouch(event)
            }
        }
        return false
    }
}
