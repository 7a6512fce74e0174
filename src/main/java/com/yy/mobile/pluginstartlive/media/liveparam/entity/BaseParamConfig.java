/*
 * Gson fills the four private fields straight from the JSON keys width, height, bitrate and
 * framerate, as no SerializedName renames them. A key missing from the JSON leaves its field at 0.
 * Entries of MicParamConfig's mic1 list.
 */
package com.yy.mobile.pluginstartlive.media.liveparam.entity;

/**
 * One encoding entry of the link-mic config (Gson bean).
 */
public class BaseParamConfig {
    private int width;
    private int height;
    private int bitrate;
    private int framerate;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getFramerate() {
        return framerate;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }
}
