package com.yy.mobile.pluginstartlive.lianmai.inchannel.establish

import com.yy.mobile.util.DontProguardClass

/**
 * 连麦结束：从频道收到有人下麦的信息，主体为被下麦用户的 seatInfo
 */
@DontProguardClass
data class LineOver(val sid: Long, val ssid: Long, val seatInfo: List<LineSeatInfo>)
