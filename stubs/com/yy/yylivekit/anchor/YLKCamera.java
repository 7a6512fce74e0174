// Stand-in for the live SDK's camera: keeps facing, mirror, flash, preview state and params; screenshots are plain Bitmaps.
package com.yy.yylivekit.anchor;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.yy.mediaframework.CameraUtils;
import com.yy.mediaframework.Constant;
import com.yy.mediaframework.YYCamera;
import com.yy.mediaframework.screenshot.ScreenShotCallback;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.util.HashMap;
import java.util.Map;

public class YLKCamera {
    private YLKVideoView videoView;
    private CameraUtils.CameraFacing facing = CameraUtils.CameraFacing.FacingFront;
    private boolean mirror;
    private boolean flash;
    private boolean open;
    private CameraPreviewParams previewParams;
    private final Map<Constant.ExtraPerformance, Integer> extraPerformance = new HashMap<>();

    /** The one video view, made on first use with the host's app context. */
    public synchronized YLKVideoView videoView() {
        if (videoView == null) {
            videoView = new YLKVideoView(BasicConfig.getInstance().getAppContext());
        }
        return videoView;
    }

    public synchronized void startPreview(CameraPreviewParams params) {
        setParams(params);
        open = true;
    }

    public synchronized void changePreviewpParams(CameraPreviewParams params) {
        setParams(params);
    }

    private void setParams(CameraPreviewParams params) {
        previewParams = params;
        if (params != null) {
            facing = params.facing == YYCamera.CameraFacing.Back
                    ? CameraUtils.CameraFacing.FacingBack : CameraUtils.CameraFacing.FacingFront;
        }
    }

    public synchronized void stopPreview() {
        open = false;
    }

    /** Stops the preview and drops the cached params, flash and extra-performance settings. */
    public synchronized void reset() {
        open = false;
        previewParams = null;
        flash = false;
        extraPerformance.clear();
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void switchCamera() {
        facing = facing == CameraUtils.CameraFacing.FacingFront
                ? CameraUtils.CameraFacing.FacingBack : CameraUtils.CameraFacing.FacingFront;
    }

    public synchronized CameraUtils.CameraFacing getCameraFacing() {
        return facing;
    }

    public synchronized void enableMirror(boolean enable) {
        mirror = enable;
    }

    public synchronized void setExtraPerformance(Constant.ExtraPerformance performance, Boolean on, int value) {
        if (Boolean.TRUE.equals(on)) {
            extraPerformance.put(performance, value);
        } else {
            extraPerformance.remove(performance);
        }
    }

    public synchronized void setCameraFlashMode(Boolean on) {
        flash = Boolean.TRUE.equals(on);
    }

    /** Answers on the main thread with a black Bitmap of the video view's size (an error while it has no size). */
    public void takeScreenShot(final ScreenShotCallback callback) {
        YYTaskExecutor.postToMainThread(() -> {
            YLKVideoView view = videoView();
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                callback.onError(new IllegalStateException("video view has no size"));
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLACK);
            callback.onTaked(bitmap);
        });
    }

    /** Host/test hook. */
    public synchronized boolean isMirror() {
        return mirror;
    }

    /** Host/test hook. */
    public synchronized boolean isFlashOn() {
        return flash;
    }

    /** Host/test hook: the params of the last start/change, null after reset. */
    public synchronized CameraPreviewParams getPreviewParams() {
        return previewParams;
    }

    /** Host/test hook: the value set for a performance kind while it is on, else null. */
    public synchronized Integer getExtraPerformance(Constant.ExtraPerformance performance) {
        return extraPerformance.get(performance);
    }
}
