// Stand-in for the video SDK's camera: preview enums and focus/metering taps (recorded for reading back).
package com.yy.mediaframework;

import android.view.MotionEvent;

public class YYCamera {
    public enum CameraFacing {
        Front,
        Back
    }

    public enum CameraResolutionMode {
        CAMERA_RESOLUTION_RANGE_MODE
    }

    private static final YYCamera INSTANCE = new YYCamera();
    private volatile MotionEvent lastFocusMetering;

    public static YYCamera getInstance() {
        return INSTANCE;
    }

    public void handleFocusMetering(MotionEvent event) {
        lastFocusMetering = MotionEvent.obtain(event);
    }

    /** Host/test hook: a copy of the last event handed to handleFocusMetering, or null. */
    public MotionEvent getLastFocusMetering() {
        return lastFocusMetering;
    }
}
