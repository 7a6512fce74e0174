// Stand-in for the host's event "kicked from the channel by another device", posted on RxBus.
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onCurrentMultiKick_EventArgs {
}
