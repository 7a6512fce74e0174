// Stand-in for the host's dp/px converter.
package com.yy.mobile.util;

import android.content.Context;

public final class DimenConverter {
    private DimenConverter() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
