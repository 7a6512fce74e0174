// Stand-in for the host template framework's decorator around the live-room parameters.
package com.duowan.mobile.basemedia.watchlive.template;

public class ChannelParamDecorator implements IChannelBaseParam {
    private final IChannelBaseParam mParam;

    public ChannelParamDecorator(IChannelBaseParam param) {
        mParam = param;
    }
}
