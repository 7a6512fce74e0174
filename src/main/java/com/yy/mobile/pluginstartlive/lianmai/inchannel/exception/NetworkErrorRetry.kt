package com.yy.mobile.pluginstartlive.lianmai.inchannel.exception

import io.reactivex.Observable
import io.reactivex.functions.BiPredicate
import java.io.IOException

/**
 * Resubscribes up to [times] times, but only after a network error (an IOException); any other
 * error passes straight through.
 */
fun <T> Observable<T>.retryIfNetworkError(times: Int): Observable<T> =
        retry(BiPredicate<Int, Throwable> { count, error -> count <= times && error is IOException })
