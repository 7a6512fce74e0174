// Stand-in for the host's event "channel joined", posted on RxBus.
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onJoinChannelSuccess_EventArgs {
}
