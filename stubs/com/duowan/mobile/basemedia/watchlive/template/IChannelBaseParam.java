// Stand-in for the host's live-room parameter type of the component template framework.
package com.duowan.mobile.basemedia.watchlive.template;

public interface IChannelBaseParam {
}
