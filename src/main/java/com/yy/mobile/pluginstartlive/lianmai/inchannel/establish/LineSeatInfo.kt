package com.yy.mobile.pluginstartlive.lianmai.inchannel.establish

import com.yy.mobile.util.DontProguardClass

/**
 * 连麦信息：在推流端，连麦的用户的相关基础的信息
 */
@DontProguardClass
data class LineSeatInfo(val uid: Long, val seatId: Long)
