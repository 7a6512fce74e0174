// Stand-in for the video SDK's global settings: keeps the phone performance level.
package com.yy.mediaframework;

import com.yy.mediaframework.gpuimage.custom.PhonePerformanceLevel;

public class YYVideoSDK {
    private static final YYVideoSDK INSTANCE = new YYVideoSDK();
    private volatile PhonePerformanceLevel level;

    public static YYVideoSDK getInstance() {
        return INSTANCE;
    }

    public void setPhonePerformanceLevel(PhonePerformanceLevel level) {
        this.level = level;
    }

    /** Host/test hook: the level last set, or null. */
    public PhonePerformanceLevel getPhonePerformanceLevel() {
        return level;
    }
}
