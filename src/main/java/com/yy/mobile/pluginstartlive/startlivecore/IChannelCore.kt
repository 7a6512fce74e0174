/*
 * Channel contract: joining returns a Flowable of the joined ChannelInfo, while leaving and
 * setting a multi-kick return nothing.
 */
package com.yy.mobile.pluginstartlive.startlivecore

import com.yymobile.core.basechannel.SessMultiKick
import com.yymobile.core.channel.ChannelInfo

import io.reactivex.Flowable

interface IChannelCore {

    fun joinChannel(sid: Long, ssid: Long): Flowable<ChannelInfo>
    fun leaveChannel()
    fun setMultiKick(kick: SessMultiKick)
}
