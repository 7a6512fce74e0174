package com.yy.mobile.pluginstartlive.startlivecore

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The anchor's live: start (auth, channel, publish), stop, and its state.
 */
interface IAnchorLiveCore {
    /** The live in progress, null when none. */
    var currentAnchorInfo: AnchorInfo?

    /** The channel the live is in. */
    val observableChannel: ObservableChannel

    /** Seconds since publishing began. */
    val duration: Observable<Long>

    /**
     * Sets the inner publish state that getPublishState later returns.
     */
    fun setPublishState(state: PublisherState.InnerState)

    /**
     * Nullable, so callers must handle the case where no state is known yet.
     */
    fun getPublishState(): PublisherState.InnerState?

    fun getObservablePublisherState(): PublisherState

    fun startLive(previewInfo: PreviewInfo): Completable

    fun stopLive(leaveAuthChannel: Boolean = false)
}
