// Stand-in for the host's event "join request timed out", posted on RxBus.
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs {
}
