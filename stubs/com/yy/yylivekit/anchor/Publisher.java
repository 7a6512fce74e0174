// Stand-in for the live SDK's publisher: keeps what is set on it, answers publishes and queries on the main thread.
package com.yy.yylivekit.anchor;

import com.liveparam.util.VideoParamsUtil;
import com.yy.mediaframework.base.VideoEncoderType;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.BuzInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.TransferInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoQuality;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.yylivekit.model.LinkMicEncodeParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Publisher {
    public interface QueryLinkMicEncode {
        void onLinkMicEncodeConfigResult(List<LinkMicEncodeParams> result, int qualityType);
    }

    /** Publish results (delivered on the main thread). */
    public interface PublishListener {
        void onPublishSuccess();

        void onPublishFail(int streamType, int code, String msg);
    }

    /** Video param events of the running publish. */
    public interface VideoEventListener {
        void onSwitchQuality(VideoParams videoParams);

        void onSuggestDynamicBitrateEvent(int bitrate);

        void onEncodeEncParam(String param);

        void onVideoEncodeFirstFrame();

        void onVideoEncodeType(VideoEncoderType encodeType);

        void onVideoEncodeResolution(int width, int height);

        void onVideoEncodeData(byte[] data, int len, long pts, long dts, int frameType, VideoEncoderType encodeType);

        void onVideoUploadInfoEvent(int packetLossRate, int rtt);

        void onVideoUploadRateEvent(int bitrate, int frameRate);
    }

    private static final Publisher INSTANCE = new Publisher();

    private final YLKCamera camera = new YLKCamera();
    private volatile Set<VideoParams> availableVideoParams = Collections.singleton(defaultVideoParams());
    private volatile PublishListener publishListener;
    private volatile VideoEventListener videoEventListener;
    private volatile boolean publishing;
    private volatile boolean dynamicCodeRate;
    private volatile boolean failNextStartSync;
    private volatile int[] nextFail;
    private volatile String nextFailMsg;
    private volatile VideoQuality quality;
    private volatile VideoParams videoParams;
    private volatile BuzInfo buzInfo;
    private volatile TransferInfo otherChannel;
    private volatile int nextQueryFail;

    public static Publisher getInstance() {
        return INSTANCE;
    }

    /** 544x960 portrait, H.264, 1200 kbps (600-1500), 24 fps, preview 720x1280; isDefault 1. */
    private static VideoParams defaultVideoParams() {
        VideoParams params = new VideoParams(544, 960, 1200000, 1200000, 600000, 1500000, 24,
                VideoEncoderType.HARD_ENCODER_H264, "", 720, 1280, 24, false);
        params.isDefault = 1;
        return params;
    }

    public YLKCamera getCamera() {
        return camera;
    }

    public Set<VideoParams> getAvailableVideoParams() {
        return availableVideoParams;
    }

    /**
     * Answers on the main thread with one entry built from the given params (quality type 0), or with no result
     * and the quality type a test set; the flag is unused.
     */
    public void asyncQueryLinkMicEncodeConfig(final VideoParams params, boolean flag, final QueryLinkMicEncode callback) {
        final int fail = nextQueryFail;
        nextQueryFail = 0;
        YYTaskExecutor.postToMainThread(() -> {
            if (fail != 0) {
                callback.onLinkMicEncodeConfigResult(null, fail);
                return;
            }
            int codeId = VideoParamsUtil.getWrapperType(params);
            List<LinkMicEncodeParams> result = new ArrayList<>();
            result.add(new LinkMicEncodeParams(codeId, 0, params.width, params.height, params.codeRate / 1000,
                    params.frameRate, params.minrate / 8, codeId));
            callback.onLinkMicEncodeConfigResult(result, 0);
        });
    }

    public void setPublishListener(PublishListener listener) {
        publishListener = listener;
    }

    public void setVideoEventListener(VideoEventListener listener) {
        videoEventListener = listener;
    }

    /** Starts publishing; the result goes to the publish listener on the main thread. */
    public boolean startPublish() {
        if (failNextStartSync) {
            failNextStartSync = false;
            return false;
        }
        final int[] fail = nextFail;
        final String failMsg = nextFailMsg;
        nextFail = null;
        publishing = true;
        YYTaskExecutor.postToMainThread(() -> {
            PublishListener listener = publishListener;
            if (!publishing) {
                return;
            }
            if (fail != null) {
                publishing = false;
                if (listener != null) {
                    listener.onPublishFail(fail[0], fail[1], failMsg);
                }
            } else if (listener != null) {
                listener.onPublishSuccess();
            }
        });
        return true;
    }

    public void stopPublish() {
        publishing = false;
    }

    public void switchQuality(VideoQuality quality) {
        this.quality = quality;
    }

    /** Keeps the params and reports onSwitchQuality to the video event listener on the main thread. */
    public void switchQuality(final VideoParams params) {
        videoParams = params;
        YYTaskExecutor.postToMainThread(() -> {
            VideoEventListener listener = videoEventListener;
            if (listener != null) {
                listener.onSwitchQuality(params);
            }
        });
    }

    public void enableDynamicCodeRate(boolean enable) {
        dynamicCodeRate = enable;
    }

    public void setBuzInfo(BuzInfo info) {
        buzInfo = info;
    }

    public void startPublishToOtherChannel(TransferInfo info) {
        otherChannel = info;
    }

    public void stopPublishToOtherChannel(TransferInfo info) {
        otherChannel = null;
    }

    // ---- host/test hooks ----

    /** Replaces the available params (null or empty: none). */
    public void setAvailableVideoParams(Set<VideoParams> params) {
        availableVideoParams = params == null ? Collections.<VideoParams>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(params));
    }

    /** The next startPublish answers onPublishFail(streamType, code, msg) instead of success. */
    public void failNextPublish(int streamType, int code, String msg) {
        nextFail = new int[]{streamType, code};
        nextFailMsg = msg;
    }

    /** The next link-mic encode query fails: it answers no result with this (non-zero) quality type. */
    public void failNextLinkMicQuery(int qualityType) {
        nextQueryFail = qualityType;
    }

    /** The next startPublish returns false at once and reports nothing. */
    public void failNextStartPublish() {
        failNextStartSync = true;
    }

    /** Reports onPublishFail to the publish listener on the main thread (e.g. a drop during the live). */
    public void firePublishFail(final int streamType, final int code, final String msg) {
        YYTaskExecutor.postToMainThread(() -> {
            PublishListener listener = publishListener;
            if (listener != null) {
                listener.onPublishFail(streamType, code, msg);
            }
        });
    }

    /** Reports onVideoUploadInfoEvent to the video event listener on the main thread. */
    public void fireUploadInfo(final int packetLossRate, final int rtt) {
        YYTaskExecutor.postToMainThread(() -> {
            VideoEventListener listener = videoEventListener;
            if (listener != null) {
                listener.onVideoUploadInfoEvent(packetLossRate, rtt);
            }
        });
    }

    /** The registered video event listener, so a test can fire any of its events. */
    public VideoEventListener getVideoEventListener() {
        return videoEventListener;
    }

    public PublishListener getPublishListener() {
        return publishListener;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public boolean isDynamicCodeRateEnabled() {
        return dynamicCodeRate;
    }

    public VideoQuality getQuality() {
        return quality;
    }

    public VideoParams getVideoParams() {
        return videoParams;
    }

    public BuzInfo getBuzInfo() {
        return buzInfo;
    }

    /** The TransferInfo of the running publish to another channel, or null. */
    public TransferInfo getOtherChannel() {
        return otherChannel;
    }
}
