package com.yy.mobile.pluginstartlive.lianmai.inchannel.repo

import com.yymobile.core.channel.ChannelInfo

/**
 * Where the current user is: the channel (null when in none) and the uid.
 */
interface LineInfoRepository {
    /**
     * Null when the user is in no channel; check it before reading its sids.
     */
    fun currentChannel(): ChannelInfo?

    fun currentUid(): Long
}
