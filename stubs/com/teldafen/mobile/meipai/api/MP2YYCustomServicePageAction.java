// Stand-in for the host flavour's API that opens the customer-service page.
package com.teldafen.mobile.meipai.api;

import android.app.Activity;

public interface MP2YYCustomServicePageAction {
    void toCustomServicePage(Activity activity);
}
