/*
 * Forwards both IPreProcessListener callbacks, in registration order, to every listener added
 * through addListener; both callbacks are final, so a subclass cannot skip the forwarding.
 */
package com.yy.mobile.pluginstartlive.media.videodecoration

import com.yy.mediaframework.facedetection.IPreProcessListener

import java.util.concurrent.CopyOnWriteArrayList

open class PreProcessListenerAdapter : IPreProcessListener {

    /**
     * Iteration runs over a snapshot, so adding or removing during a callback does not throw;
     * duplicates are allowed, and remove drops one copy.
     */
    private val listeners = CopyOnWriteArrayList<IPreProcessListener>()
    final override fun animationCallbackBlock(action: String?, index: Int, leftCount: Int) = with(listeners) {
        forEach {
            it.animationCallbackBlock(
                action,
                index,
                leftCount
            )
        }; Unit
    }

    final override fun onPreProcessStatus(status: Int) = with(listeners) {
        forEach { it.onPreProcessStatus(status) }; Unit
    }

    fun addListener(listener: IPreProcessListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: IPreProcessListener) {
        listeners.remove(listener)
    }


}
