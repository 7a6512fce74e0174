// Stand-in for the media SDK's video id by mic position.
package com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.videoid;

public class MicNoVideoId {
    private final int micNo;

    public MicNoVideoId(int micNo) {
        this.micNo = micNo;
    }

    public int getMicNo() {
        return micNo;
    }
}
