// Stand-in for the host's screen-size helper.
package com.yy.mobile.ui.basicfunction;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class ScreenSizeUtils {
    /** Height of the whole display, the system bars included. */
    public static int getWindowHeightIncludeBars(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }
}
