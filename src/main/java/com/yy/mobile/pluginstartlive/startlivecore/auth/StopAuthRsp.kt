/*
 * Mutable result of leaving a channel; only result has a default, zero.
 */
package com.yy.mobile.pluginstartlive.startlivecore.auth

data class StopAuthRsp(var result: Int = 0, var actid: String, var reason: String)
