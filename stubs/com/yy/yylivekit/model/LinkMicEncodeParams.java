// Stand-in for the live SDK's link-mic encode parameters (bit rate in kbps, byte rate in bytes/s).
package com.yy.yylivekit.model;

public class LinkMicEncodeParams {
    private final int codeId;
    private final int profile;
    private final int width;
    private final int height;
    private final int bitRate;
    private final int frameRate;
    private final int minPubSubByteRate;
    private final int vCode;

    public LinkMicEncodeParams(int codeId, int profile, int width, int height, int bitRate, int frameRate,
                               int minPubSubByteRate, int vCode) {
        this.codeId = codeId;
        this.profile = profile;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.minPubSubByteRate = minPubSubByteRate;
        this.vCode = vCode;
    }

    public int getCodeId() {
        return codeId;
    }

    public int getProfile() {
        return profile;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getMinPubSubByteRate() {
        return minPubSubByteRate;
    }

    public int getVCode() {
        return vCode;
    }

    @Override
    public String toString() {
        return "LinkMicEncodeParams{" + width + "x" + height + ", " + bitRate + "kbps, " + frameRate + "fps, codeId="
                + codeId + "}";
    }
}
