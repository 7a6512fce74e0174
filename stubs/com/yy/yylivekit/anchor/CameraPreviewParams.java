// Stand-in for the live SDK's camera preview parameters.
package com.yy.yylivekit.anchor;

import com.yy.mediaframework.YYCamera;

public class CameraPreviewParams {
    public final int width;
    public final int height;
    public final int fps;
    public final YYCamera.CameraFacing facing;
    public final boolean portrait;
    public final YYCamera.CameraResolutionMode resolutionMode;

    public CameraPreviewParams(int width, int height, int fps, YYCamera.CameraFacing facing, boolean portrait,
                               YYCamera.CameraResolutionMode resolutionMode) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.facing = facing;
        this.portrait = portrait;
        this.resolutionMode = resolutionMode;
    }
}
