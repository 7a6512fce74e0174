/*
 * Shows the SDK camera's video view inside a given parent and drives the preview through a
 * YLKCamera taken from the Publisher singleton. It handles preview start and stop, parameter
 * changes and camera controls. A static count of running previews is shared by all instances, so
 * starting a preview first stops the camera when any preview is still counted. Each instance
 * tracks its own started flag, current PreviewParams and derived orientation, and stopping clears
 * all three. The constructor registers the instance with CameraPreviewInstance, and release
 * unregisters it after stopping the preview and resetting the camera.
 */
package com.yy.mobile.pluginstartlive.media.camera;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.yy.mediaframework.CameraUtils;
import com.yy.mediaframework.YYCamera;
import com.yy.mediaframework.Constant;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoOrientation;
import com.yy.mobile.util.log.MLog;
import com.yy.yylivekit.anchor.Publisher;
import com.yy.yylivekit.anchor.YLKCamera;
import com.yymobile.core.ICoreManagerBase;

/**
 * <p>
 * encapsulation of yy liveSdk sdk to camera preview
 * </p>
 *
 */

public class CameraPreview implements ICameraPreview {
    private static final String TAG = "CameraPreview";
    /**
     * Counts previews started and not yet stopped, across all instances; it rises in
     * startPreviewInternal and falls in stopPreview.
     */
    private static int mPreviewStartCountGlobal;
    private boolean mPreviewStarted;
    /**
     * Fetched from the Publisher singleton while the instance is being created.
     */
    private YLKCamera mCamera = getPublisher().getCamera();
    /**
     * 当前的预览参数
     */
    private PreviewParams mCurPreviewParams;
    private VideoOrientation mCurOrientation;
    private ViewGroup mPreviewParent;

    private void ensureCameraViewHasNoParent() {
        // A view can have only one parent and addView throws IllegalStateException otherwise, so
        // the camera view is first detached from any previous parent.
        final ViewParent parent = mCamera.videoView().getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mCamera.videoView());
        }
    }

    public CameraPreview(ViewGroup previewParent) {
        MLog.info(TAG, "CameraPreview: construct");
        // With a null parent, the view is not attached and face detection is not set up, but the
        // instance is still registered below.
        if (previewParent != null) {
            ensureCameraViewHasNoParent();
            // The camera view fills the parent.
            previewParent.addView(mCamera.videoView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPreviewParent = previewParent;
            IMobileFaceDetection faceDetection = ICoreManagerBase.getCore(IMobileFaceDetection.class);
            // Face detection is optional; when the core provides none, it is skipped.
            if (faceDetection != null) {
                faceDetection.setMobileFaceDetection(previewParent.getContext(), mCamera);
            }
        }
        CameraPreviewInstance.INSTANCE.setCurCamera(this);
    }

    @Override
    public void startPreview(boolean isPortrait, boolean isFrontCamera) {
        MLog.info(TAG, "startPreview with default params: mPreviewStarted:%b, mPreviewStartCountGlobal:%d"
                , mPreviewStarted, mPreviewStartCountGlobal);
        // Repeat calls while started are ignored, so the default params apply only to the first
        // start.
        if (!mPreviewStarted) {
            startPreviewInternal(getDefaultPreviewParams(isPortrait, isFrontCamera));
        }
    }

    public void release() {
        MLog.info(TAG, "CameraPreview: release");
        // The preview is stopped before the camera is reset, so the global count is decremented
        // while this instance still counts as started.
        stopPreview();
        // release the sdk camera's cached params
        mCamera.reset();
        // remove prev view
        if (mPreviewParent != null) {
            // This removes every child of the parent, not only the camera view.
            mPreviewParent.removeAllViews();
        }
        CameraPreviewInstance.INSTANCE.releaseCamera();
    }

    @Override
    public void startPreview(PreviewParams previewParams) {
        MLog.info(TAG, "startPreview: mPreviewStarted:%b, mPreviewStartCountGlobal:%d, previewParams:%s"
                , mPreviewStarted, mPreviewStartCountGlobal, previewParams);
        // Null params are ignored, as are calls made while this instance is already started.
        if (!mPreviewStarted && previewParams != null) {
            startPreviewInternal(previewParams);
        }
    }

    @Override
    public boolean isPreviewStarted() {
        return mPreviewStarted;
    }

    @Override
    public void stopPreview() {
        MLog.info(TAG, "stopPreview: mPreviewStarted:%b", mPreviewStarted);
        // The guard keeps the global count from being decremented twice for one start.
        if (mPreviewStarted) {
            mCamera.stopPreview();
            mPreviewStartCountGlobal--;
            mPreviewStarted = false;
            mCurPreviewParams = null;
            mCurOrientation = null;
        }
    }

    @Override
    public void setZOrderTop(boolean onTop) {
        MLog.info(TAG, "setZOrderTop() called with: onTop = [" + onTop + "]");
        mCamera.videoView().setZOrderOnTop(onTop);
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        MLog.info(TAG, "setZOrderMediaOverlay() called with: isMediaOverlay = [" + isMediaOverlay + "]");
        mCamera.videoView().setZOrderMediaOverlay(isMediaOverlay);
    }

    @Override
    public void enableMirror(boolean enable) {
        MLog.info(TAG, "enableMirror() called with: enable = [" + enable + "]");
        mCamera.enableMirror(enable);
    }

    @Override
    public void switchPreviewCamera() {
        MLog.info(TAG, "switchPreviewCamera, facing:%s", mCamera.getCameraFacing());
        mCamera.switchCamera();
    }

    @Override
    public boolean isCameraOpened() {
        return mCamera.isOpen();
    }

    @Override
    public boolean isFrontCamera() {
        CameraUtils.CameraFacing cameraFacing = mCamera.getCameraFacing();
        return CameraUtils.CameraFacing.FacingFront.equals(cameraFacing);
    }

    @Override
    public void changeCameraPreviewParams(PreviewParams previewParams) {
        MLog.info(TAG, "changeCameraPreviewParams() called with: previewParams = [" + previewParams + "]");
        // Params equal to the current ones are skipped; the new params become the current ones.
        if (previewParams != null && !previewParams.equals(mCurPreviewParams)) {
            MLog.info(TAG, "changeCameraPreviewParams inner: mCurPreviewParams:%s", mCurPreviewParams);
            mCurPreviewParams = previewParams;
            mCamera.changePreviewpParams(previewParams.getOrigPreviewParams());
            updateOrientation(previewParams);
        }
    }

    @Override
    public void setExtraPerformance(Constant.ExtraPerformance performance, Boolean on, int value) {
        mCamera.setExtraPerformance(performance, on, value);
    }

    @Override
    public void setCameraFlashMode(Boolean isOpen) {
        mCamera.setCameraFlashMode(isOpen);
    }

    @Override
    public void takeScreenShot(final ScreenShotCallback callback) {
        // Adapts the SDK callback to this package's callback; with a null callback the result is
        // dropped.
        mCamera.takeScreenShot(new com.yy.mediaframework.screenshot.ScreenShotCallback() {
            @Override
            public void onTaked(Bitmap bm) {
                if (callback != null) {
                    callback.onTaked(bm);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    @Override
    public void onTouch(MotionEvent event) {
        mCamera.videoView().onTouch(event);
    }

    @Override
    public VideoOrientation getVideoOrientation() {
        return mCurOrientation;
    }

    private Publisher getPublisher() {
        return Publisher.getInstance();
    }

    private PreviewParams getDefaultPreviewParams(boolean isPortrait, boolean isFrontCamera) {
        // Portrait gives 720x1280 and landscape gives 1280x720; the third argument is fixed at 24.
        int width = isPortrait ? 720 : 1280;
        int height = isPortrait ? 1280 : 720;
        // choose front or back camera
        YYCamera.CameraFacing cameraFacing = isFrontCamera ? YYCamera.CameraFacing.Front : YYCamera.CameraFacing.Back;
        return new PreviewParams(width, height, 24, cameraFacing, isPortrait
                , YYCamera.CameraResolutionMode.CAMERA_RESOLUTION_RANGE_MODE);
    }

    private void startPreviewInternal(PreviewParams previewParams) {
        // If any preview is counted as running, in this instance or another, the camera is stopped
        // before it restarts with the new params.
        if (mPreviewStartCountGlobal > 0) {
            MLog.info(TAG, "startPreviewInternal: stopPreview");
            mCamera.stopPreview();
        }
        MLog.info(TAG, "startPreviewInternal");
        mCamera.startPreview(previewParams.getOrigPreviewParams());
        mCurPreviewParams = previewParams;
        // The count is incremented even when the stop above ran, so it tracks start calls rather
        // than open sessions.
        mPreviewStartCountGlobal++;
        mPreviewStarted = true;
        updateOrientation(previewParams);
    }

    private void updateOrientation(PreviewParams previewParams) {
        if (previewParams == null) {
            MLog.error(TAG, "updateOrientation: null previewParams");
            return;
        }
        MLog.info(TAG, "updateOrientation: before mCurOrientation:%s", mCurOrientation);
        // A displayPortrait value of true gives Portrait; false gives Landscape.
        mCurOrientation = previewParams.displayPortrait ? VideoOrientation.Portrait : VideoOrientation.Landscape;
        MLog.info(TAG, "updateOrientation: after mCurOrientation:%s", mCurOrientation);
    }
}
