/*
 * Tracks the streaming state and notifies java.util.Observable observers only when the value
 * actually changes.
 */
package com.yy.mobile.pluginstartlive.startlivecore

import java.util.Observable

class PublisherState : Observable() {
    enum class InnerState {
        Idle, // 不在推流状态
        Pending, // 准备推流中
        Publishing // 正在推流中
    }

    var state: InnerState = InnerState.Idle
        set(value) {
            // Setting the same state again is ignored, so observers see only real transitions.
            if (value == field) {
                return
            }
            field = value
            setChanged()
            notifyObservers()
        }

    val isPublishing: Boolean get() = state == InnerState.Publishing
}
