/*
 * Control of the anchor's camera preview. It starts either from orientation and facing flags or
 * from full PreviewParams, and it stops. It also switches camera, mirrors and sets surface
 * z-order, and sets flash and extra performance options. Screenshots are answered through
 * ScreenShotCallback.
 */
package com.yy.mobile.pluginstartlive.media.camera;

import android.view.MotionEvent;

import com.yy.mediaframework.Constant;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoOrientation;

/**
 * The anchor's camera preview.
 */
public interface ICameraPreview {
    void startPreview(boolean isPortrait, boolean isFrontCamera);

    void startPreview(PreviewParams previewParams);

    boolean isPreviewStarted();

    void stopPreview();

    void setZOrderTop(boolean onTop);

    void setZOrderMediaOverlay(boolean isMediaOverlay);

    void enableMirror(boolean enable);

    void switchPreviewCamera();

    boolean isCameraOpened();

    boolean isFrontCamera();

    void changeCameraPreviewParams(PreviewParams previewParams);

    void setExtraPerformance(Constant.ExtraPerformance performance, Boolean on, int value);

    void setCameraFlashMode(Boolean isOpen);

    void takeScreenShot(ScreenShotCallback callback);

    /**
     * FocusViewDelegate forwards touch events here through CameraPreviewInstance's current camera.
     */
    void onTouch(MotionEvent event);

    VideoOrientation getVideoOrientation();
}
