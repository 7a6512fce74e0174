// Stand-in for the media SDK's audience video view: a plain View that keeps what is set on it.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience;

import android.content.Context;
import android.view.View;

import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.videoid.MicNoVideoId;

public class AudienceVideoView extends View {
    private boolean videoEnable;
    private MicNoVideoId videoId;
    private boolean zOrderMediaOverlay;
    private boolean zOrderOnTop;
    private boolean released;

    public AudienceVideoView(Context context) {
        super(context);
    }

    public void setVideoEnable(boolean enable) {
        videoEnable = enable;
    }

    public boolean isVideoEnable() {
        return videoEnable;
    }

    public void start(MicNoVideoId id) {
        videoId = id;
    }

    public void stop() {
        videoId = null;
    }

    /** The video being played, null when stopped. */
    public MicNoVideoId getVideoId() {
        return videoId;
    }

    public void setZOrderMediaOverlay(boolean overlay) {
        zOrderMediaOverlay = overlay;
    }

    public boolean isZOrderMediaOverlay() {
        return zOrderMediaOverlay;
    }

    public void setZOrderOnTop(boolean onTop) {
        zOrderOnTop = onTop;
    }

    public boolean isZOrderOnTop() {
        return zOrderOnTop;
    }

    public void release() {
        videoId = null;
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
