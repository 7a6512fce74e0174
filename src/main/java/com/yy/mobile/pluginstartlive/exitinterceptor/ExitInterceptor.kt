package com.yy.mobile.pluginstartlive.exitinterceptor

import android.content.Context
import android.support.v4.app.FragmentManager

/**
 * Asked when the anchor leaves; interceptors run from the highest level down and the first one that
 * returns true stops the chain. It decides whether and when to call onLiveEnd.
 */
interface ExitInterceptor {
    val level: Int

    /**
     * Returning true stops the chain; onLiveEnd then runs only if this interceptor calls it.
     */
    fun intercept(onLiveEnd: () -> Unit, fm: FragmentManager, context: Context): Boolean
}
