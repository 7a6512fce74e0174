// Stand-in for the SDK's event "kicked out of channel sid by a login elsewhere", posted on LiveRxBus.
package com.yy.mobile.sdkwrapper.yylive.event;

public class MultiKickOffNotifyEventArgs {
    public final long sid;

    public MultiKickOffNotifyEventArgs(long sid) {
        this.sid = sid;
    }
}
