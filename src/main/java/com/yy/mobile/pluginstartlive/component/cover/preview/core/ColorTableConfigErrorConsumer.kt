package com.yy.mobile.pluginstartlive.component.cover.preview.core

import com.yy.mobile.util.log.MLog

import io.reactivex.functions.Consumer

/**
 * Error handler for color table loading; it logs the throwable.
 */
internal object ColorTableConfigErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        MLog.error("MobileLiveFilterCoreImpl", "-- ", t)
    }
}
