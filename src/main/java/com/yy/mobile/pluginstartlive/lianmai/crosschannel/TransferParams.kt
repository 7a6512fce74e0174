package com.yy.mobile.pluginstartlive.lianmai.crosschannel

/**
 * Target of a cross-channel link-mic. transferType 1 = video, 2 = audio, anything else = none.
 */
data class TransferParams(val uid: Long, val appid: Long, val sid: Long, val subSid: Long, val transferType: Int)
