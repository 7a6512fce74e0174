// Stand-in for the video SDK's screenshot callback.
package com.yy.mediaframework.screenshot;

import android.graphics.Bitmap;

public interface ScreenShotCallback {
    void onTaked(Bitmap bitmap);

    void onError(Throwable error);
}
