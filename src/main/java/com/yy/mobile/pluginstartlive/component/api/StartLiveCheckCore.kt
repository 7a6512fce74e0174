package com.yy.mobile.pluginstartlive.component.api

import io.reactivex.Single

/**
 * Checks handed in by the host app before a live starts; the plug-in has no implementation of its own.
 */
interface StartLiveCheckCore {
    /**
     * Emits true when the live may start; false, or an error (NetworkError, LoginError,
     * AppSafeModeError, LiveAgreementError, ...), refuses it.
     */
    fun preCheck(): Single<Boolean>

    /**
     * @return true when the host handled the start failure itself, so no default dialog is shown
     */
    fun onStartLiveFail(error: Throwable): Boolean
}
