// Stand-in for the host's live-SDK app id holder.
package com.yy.mobile.uniondif;

public final class LiveKitAppidManager {
    private LiveKitAppidManager() {
    }

    public static long getLiveKitAppid() {
        return 1L;
    }
}
