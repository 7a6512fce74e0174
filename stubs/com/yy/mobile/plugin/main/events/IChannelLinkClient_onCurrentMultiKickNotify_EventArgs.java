// Stand-in for the host's event "kicked from the channel by another login", posted on RxBus.
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onCurrentMultiKickNotify_EventArgs {
    public final String reason;

    public IChannelLinkClient_onCurrentMultiKickNotify_EventArgs(String reason) {
        this.reason = reason;
    }
}
