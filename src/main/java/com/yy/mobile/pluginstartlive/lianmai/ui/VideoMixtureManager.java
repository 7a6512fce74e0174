package com.yy.mobile.pluginstartlive.lianmai.ui;

/**
 * Keeps whether the link-mic video is to be mixed into the anchor's stream.
 */
public class VideoMixtureManager {
    /**
     * Created when the class loads; there is only ever one instance.
     */
    private static final VideoMixtureManager INSTANCE = new VideoMixtureManager();
    /**
     * volatile, so a value set on one thread is seen by readers on another without a lock; false
     * until set.
     */
    private volatile boolean mNeedMixture;

    public static VideoMixtureManager getInstance() {
        return INSTANCE;
    }

    public void setVideoNeedMixture(boolean needMixture) {
        mNeedMixture = needMixture;
    }

    public boolean isVideoNeedMixture() {
        return mNeedMixture;
    }
}
