package com.yy.mobile.pluginstartlive.lianmai.inchannel.impl

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.pluginstartlive.lianmai.inchannel.repo.LineInfoRepository
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelInfo

/**
 * Current channel from the host's channel service, current uid from the login state.
 */
class LineInfoRepoImpl : LineInfoRepository {
    /**
     * Read again on every call, so it follows channel changes; null when the host reports no
     * channel.
     */
    override fun currentChannel(): ChannelInfo? = ICoreManagerBase.getChannelLinkCore().currentChannelInfo

    /**
     * The login uid at the time of the call.
     */
    override fun currentUid(): Long = LoginUtil.getUid()
}
