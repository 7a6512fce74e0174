// Stand-in for the host's event "no such channel", posted on RxBus.
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs {
}
