// Stand-in for the host's multi-device kick context, used to rejoin a channel by kicking the other session.
package com.yymobile.core.basechannel;

public class SessMultiKick {
    public long topSid;
    public long aSid;
    public String ctx;
    public long mSid;
    public String mKickContext;
}
