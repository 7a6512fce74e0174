// Stand-in for the SDK's account kick-off event, posted on RxBus.
package com.yy.mobile.sdkwrapper.login.event;

public class KickoffEventArgs {
    public final int resCode;
    public final String resMsg;

    public KickoffEventArgs(int resCode, String resMsg) {
        this.resCode = resCode;
        this.resMsg = resMsg;
    }
}
