// Stand-in for the live SDK's video encode parameters (public fields; rates in bps).
package com.yy.yylivekit.anchor;

import com.yy.mediaframework.base.VideoEncoderType;

public class VideoParams {
    public int width;
    public int height;
    public int codeRate;
    public int currate;
    public int minrate;
    public int maxrate;
    public int frameRate;
    public VideoEncoderType encodeType;
    public String encodeParam;
    public int preViewWidth;
    public int preViewHeight;
    public int preViewFrameRate;
    public boolean lowDelay;
    /** 1 marks the publisher's default entry. */
    public int isDefault;

    public VideoParams(int width, int height, int codeRate, int currate, int minrate, int maxrate, int frameRate,
                       VideoEncoderType encodeType, String encodeParam, int preViewWidth, int preViewHeight,
                       int preViewFrameRate, boolean lowDelay) {
        this.width = width;
        this.height = height;
        this.codeRate = codeRate;
        this.currate = currate;
        this.minrate = minrate;
        this.maxrate = maxrate;
        this.frameRate = frameRate;
        this.encodeType = encodeType;
        this.encodeParam = encodeParam;
        this.preViewWidth = preViewWidth;
        this.preViewHeight = preViewHeight;
        this.preViewFrameRate = preViewFrameRate;
        this.lowDelay = lowDelay;
    }

    /** bitrate in kbps (as link-mic configs give it): code, current and max rate become bitrate * 1000, min rate 0. */
    public VideoParams(int width, int height, int bitrate, int frameRate, VideoEncoderType encodeType,
                       String encodeParam) {
        this(width, height, bitrate * 1000, bitrate * 1000, 0, bitrate * 1000, frameRate, encodeType, encodeParam,
                width, height, frameRate, false);
    }

    @Override
    public String toString() {
        return "VideoParams{" + width + "x" + height + ", codeRate=" + codeRate + ", currate=" + currate
                + ", minrate=" + minrate + ", maxrate=" + maxrate + ", frameRate=" + frameRate + ", encodeType="
                + encodeType + ", encodeParam='" + encodeParam + "', isDefault=" + isDefault + "}";
    }
}
