// Stand-in for the video SDK's camera utilities: the camera facing the SDK camera reports.
package com.yy.mediaframework;

public class CameraUtils {
    public enum CameraFacing {
        FacingFront,
        FacingBack
    }
}
