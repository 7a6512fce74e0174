package com.yy.mobile.pluginstartlive.lianmai.inchannel.impl

import io.reactivex.Observable

/**
 * Read side of a state machine: each real change is emitted on [onStateChange].
 */
interface LineStateHolder<State : Enum<State>> {
    /**
     * Setting the current state again emits nothing.
     */
    val onStateChange: Observable<State>
    val currentState: State
    val lastState: State
}
