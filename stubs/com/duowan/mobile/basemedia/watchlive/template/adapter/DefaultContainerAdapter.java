// Stand-in for the host template framework's adapter that names the container class for some parameters.
package com.duowan.mobile.basemedia.watchlive.template.adapter;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.IChannelBaseParam;

public abstract class DefaultContainerAdapter<P extends IChannelBaseParam> {
    public abstract P decorateParam(IChannelBaseParam param);

    public abstract Class<? extends AbstractComponentContainer> getContainerClz(P param);
}
