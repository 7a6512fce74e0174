// Stand-in for the SDK's answer "already in the channel elsewhere; may kick it", posted on LiveRxBus.
package com.yy.mobile.sdkwrapper.yylive.event;

public class MultiKickOffResEventArgs {
    public final long topSid;
    public final long aSid;
    public final String context;
    public final long sid;
    public final String kickContext;

    public MultiKickOffResEventArgs(long topSid, long aSid, String context, long sid, String kickContext) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.context = context;
        this.sid = sid;
        this.kickContext = kickContext;
    }
}
