/*
 * Keeps the current and previous value of an enum state and publishes each real change to
 * subscribers. A change takes a lock, records the old value as the last state, stores the new one
 * and then emits it. Reads of the current and last state go through volatile fields without
 * locking.
 */
package com.yy.mobile.pluginstartlive.lianmai.inchannel.impl

import android.support.annotation.GuardedBy

import com.yy.mobile.util.log.MLog

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class LineStateManager<State : Enum<State>>(defaultValue: State) : LineStateHolder<State> {

    private companion object {
        private const val TAG = "LineInviteState"
    }

    private val stateNotify = PublishSubject.create<State>()
    private val stateLock = Any()

    @GuardedBy("stateLock")
    @Volatile
    private var current: State = defaultValue

    @GuardedBy("stateLock")
    @Volatile
    private var last: State = defaultValue

    /**
     * hide exposes the subject only as an Observable, so outside code can subscribe but cannot
     * push states; late subscribers get no replay.
     */
    override val onStateChange: Observable<State> = stateNotify.hide()
    override val currentState: State
        get() = current
    override val lastState: State
        get() = last

    fun changeToState(targetState: State, reason: String) {
        var stateChange = false
        // The unlocked check skips the lock for no-op requests; the locked recheck lets only one
        // of two concurrent callers with the same target record the change.
        if (targetState != currentState) {
            synchronized(stateLock) {
                if (targetState != currentState) {
                    MLog.info(TAG, "change state from $currentState to $targetState for $reason")
                    last = current
                    current = targetState
                    stateChange = true
                }
            }
        }
        // Only a caller that actually changed the state emits, and it does so after leaving the
        // lock.
        if (stateChange) {
            stateNotify.onNext(targetState)
        }
    }
}
