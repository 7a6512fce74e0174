/*
 * Error raised when the start-live check is rejected, carrying the mapped failure code, the
 * server's reason text and both channel ids.
 */
package com.yy.mobile.pluginstartlive.startlivecore.auth.impl

class MPAuthError(val code: AuthFailCode,
                  val msg: String,
                  val sid: Long,
                  val ssid: Long) :
        Throwable(msg)
