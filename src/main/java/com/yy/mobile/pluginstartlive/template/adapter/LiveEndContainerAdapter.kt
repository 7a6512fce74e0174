package com.yy.mobile.pluginstartlive.template.adapter

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer
import com.duowan.mobile.basemedia.watchlive.template.ChannelParamDecorator
import com.duowan.mobile.basemedia.watchlive.template.IChannelBaseParam
import com.duowan.mobile.basemedia.watchlive.template.adapter.DefaultContainerAdapter
import com.yy.mobile.pluginstartlive.template.meipai.container.MPLiveEndComponentContainer

/**
 * @Description : 关播组件层的container的方案
 */
class LiveEndContainerAdapter : DefaultContainerAdapter<ChannelParamDecorator>() {
    /**
     * 把直播间参数包装为 ChannelParamDecorator
     * @param param IChannelBaseParam 直播间的参数
     */
    override fun decorateParam(param: IChannelBaseParam) = ChannelParamDecorator(param)

    /**
     * 返回关播使用的 container 类
     * @param param ChannelParamDecorator 当前关播的container的参数
     */
    override fun getContainerClz(param: ChannelParamDecorator): Class<out AbstractComponentContainer>? = MPLiveEndComponentContainer::class.java
}
