/*
 * Chooses the component container for the live preview layer. decorateParam wraps the raw channel
 * parameters in a ChannelParamDecorator, and getContainerClz receives that decorator.
 */
package com.yy.mobile.pluginstartlive.template.adapter

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer
import com.duowan.mobile.basemedia.watchlive.template.ChannelParamDecorator
import com.duowan.mobile.basemedia.watchlive.template.IChannelBaseParam
import com.duowan.mobile.basemedia.watchlive.template.adapter.DefaultContainerAdapter
import com.yy.mobile.pluginstartlive.template.meipai.container.MPLivePreviewComponentContainer

/**
 * @Description : 开播预览组件层的container的方案
 */
class LivePreviewContainerAdapter : DefaultContainerAdapter<ChannelParamDecorator>() {
    override fun decorateParam(param: IChannelBaseParam) = ChannelParamDecorator(param)

    /**
     * The decorator is not read here, so every preview channel gets the same container class.
     */
    override fun getContainerClz(param: ChannelParamDecorator): Class<out AbstractComponentContainer>? = MPLivePreviewComponentContainer::class.java
}
