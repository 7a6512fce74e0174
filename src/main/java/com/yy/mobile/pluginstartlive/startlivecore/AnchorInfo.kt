/*
 * Data class bundling uid, sid, ssid and actid, compared and copied by value.
 */
package com.yy.mobile.pluginstartlive.startlivecore

data class AnchorInfo(val uid: Long, val sid: Long, val ssid: Long, val actid: String)
