// Stand-in for the host's navigation-bar helper.
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.content.res.Resources;

public final class NavigationBarUtils {
    public static boolean checkDeviceHasNavigationBar(Context context) {
        if (context == null) return false;
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
