/*
 * Mutable response of a channel authorization check; reason and actid have no defaults.
 */
package com.yy.mobile.pluginstartlive.startlivecore.auth

data class AuthRsp(var result: Int = 0, var topcid: Int = 0, var subcid: Int = 0, var reason: String,
                   var actid: String)
