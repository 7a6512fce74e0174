package com.yy.mobile.pluginstartlive.component.viewmodule

/** The network is unavailable. */
class NetworkError : Exception()

/** The user is not logged in. */
class LoginError : Exception()

/** The app is in teen (safe) mode, where no live may start. */
class AppSafeModeError : Exception()

/** The live agreement has not been signed yet. */
class LiveAgreementError : Exception()

/** The initial data sync was answered with an error by the server. */
class SyncDataError(message: String?) : Exception(message)
