/*
 * Receives a `takeScreenShot` result: the bitmap on success, the throwable on failure.
 */
package com.yy.mobile.pluginstartlive.media.camera;

import android.graphics.Bitmap;

/**
 * Answer of {@link ICameraPreview#takeScreenShot}.
 */
public interface ScreenShotCallback {
    void onTaked(Bitmap bitmap);

    void onError(Throwable e);
}
