// Stand-in for the host's screen metrics helper (the app context's display).
package com.yy.mobile.util;

import com.yy.mobile.config.BasicConfig;

public final class ScreenUtil {
    private static final ScreenUtil INSTANCE = new ScreenUtil();

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    public int getHeightPixels() {
        return BasicConfig.getInstance().getAppContext().getResources().getDisplayMetrics().heightPixels;
    }
}
