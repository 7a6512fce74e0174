// Stand-in for the host's per-app id configuration.
package com.yy.mobile.uniondif;

public final class AppIdConfig {
    private static final AppIds APP_IDS = new AppIds();

    private AppIdConfig() {
    }

    public static AppIds getAppIds() {
        return APP_IDS;
    }

    public static final class AppIds {
        /** The host's business type for PK (cross-channel) link-mic. */
        public int getPkLianmaiType() {
            return 1;
        }
    }
}
