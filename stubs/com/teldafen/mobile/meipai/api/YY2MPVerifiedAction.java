// Stand-in for the host flavour's API that opens the real-name verification page.
package com.teldafen.mobile.meipai.api;

import android.app.Activity;

public interface YY2MPVerifiedAction {
    void showVerifiedActivity(Activity activity, Object extra);
}
