// Stand-in for the host's plug-in framework entry: actions are sent as broadcasts.
package com.yy.android.small;

import android.app.Activity;
import android.content.Intent;

public final class Small {
    private Small() {
    }

    public static void startAction(Intent intent, Activity activity) {
        activity.sendBroadcast(intent);
    }
}
