// Stand-in for the host's mobile-live config data (from the config centre).
package com.yymobile.core.config.model;

public class MobileLiveConfigData {
    /** Beauty level for the phone: 0 none limited, 1 Level_1, 2 no thin face/big eyes, 3 no beauty either. */
    public int beautifyLevel;
}
