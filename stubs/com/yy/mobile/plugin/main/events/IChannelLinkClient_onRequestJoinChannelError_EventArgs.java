// Stand-in for the host's event "join request failed", posted on RxBus.
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.CoreError;

public class IChannelLinkClient_onRequestJoinChannelError_EventArgs {
    public final CoreError coreError;

    public IChannelLinkClient_onRequestJoinChannelError_EventArgs(CoreError coreError) {
        this.coreError = coreError;
    }
}
