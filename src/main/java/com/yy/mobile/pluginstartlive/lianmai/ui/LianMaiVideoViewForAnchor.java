/*
 * Shows the remote mic video on the anchor side by wrapping an AudienceVideoView, attaching it to
 * a container when lianmai starts and detaching it when lianmai ends. The instance registers with
 * ObjectReleaseBeforeInitManager at construction, and release goes through the same manager, which
 * calls onRelease to free the wrapped view. initVideoView turns mixture off and puts the view on
 * top of the media layer.
 */
package com.yy.mobile.pluginstartlive.lianmai.ui;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceVideoView;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.videoid.MicNoVideoId;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.releasemanager.ObjectReleaseBeforeInitManager;

/**
 * lianmai video view used on the anchor side
 */
public class LianMaiVideoViewForAnchor implements ObjectReleaseBeforeInitManager.ReleaseBeforeInitObject, ILianmaiVideoView {
    private static final String TAG = "LianMaiVideoViewForAnchor";
    private AudienceVideoView mAudienceVideoView;
    private ViewGroup mContainer;
    /**
     * The same id, built from 1, is passed to start on every toLianMaiMode.
     */
    private MicNoVideoId mMicNoVideoId = new MicNoVideoId(1);

    public LianMaiVideoViewForAnchor(@NonNull AudienceVideoView audienceVideoView, @NonNull ViewGroup container) {
        // Registration happens before the fields are assigned; the manager later drives onInit and
        // onRelease.
        ObjectReleaseBeforeInitManager.getInstance().callInit(this);
        this.mContainer = container;
        this.mAudienceVideoView = audienceVideoView;
    }

    public void setNeedMixture(boolean needMixture) {
        // Sets the flag on the shared VideoMixtureManager instance, not on this view.
        VideoMixtureManager.getInstance().setVideoNeedMixture(needMixture);
    }

    @Override
    public void toLianMaiMode() {
        MLog.info(TAG, "toLianMaiMode: ");
        // AudienceVideoView not enable in default状态
        addToContainer();
        // Order is attach, enable, start; toUnLianMaiMode reverses it with stop, disable, detach.
        mAudienceVideoView.setVideoEnable(true);
        mAudienceVideoView.start(mMicNoVideoId);
    }

    @Override
    public void toUnLianMaiMode() {
        MLog.info(TAG, "toUnLianMaiMode: ");
        mAudienceVideoView.stop();
        // AudienceVideoView not enable in default状态
        mAudienceVideoView.setVideoEnable(false);
        removeFromContainer();
    }

    @Override
    public void resume() {
        MLog.info(TAG, "resume: ");
        // Only toggles rendering; it neither restarts the stream nor re-attaches the view.
        mAudienceVideoView.setVideoEnable(true);
    }

    @Override
    public void pause() {
        MLog.info(TAG, "pause: ");
        mAudienceVideoView.setVideoEnable(false);
    }

    @Override
    public void release() {
        MLog.info(TAG, "release called");
        // will trigger, onRelease()
        ObjectReleaseBeforeInitManager.getInstance().callRelease(this);
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        MLog.info(TAG, "setZOrderMediaOverlay: isMediaOverlay:%b", isMediaOverlay);
        mAudienceVideoView.setZOrderMediaOverlay(isMediaOverlay);
    }

    public void setZOrderTop(boolean onTop) {
        MLog.info(TAG, "setZOrderTop: onTop:%b", onTop);
        mAudienceVideoView.setZOrderOnTop(onTop);
    }

    private void removeFromContainer() {
        // The parent check stops a second removal when the view is already detached; the view is
        // set to GONE in either case.
        if (mContainer != null && mAudienceVideoView.getParent() != null) {
            MLog.info(TAG, "removeFromContainer called with: container = [" + mContainer + "]");
            mContainer.removeView(mAudienceVideoView);
        }
        mAudienceVideoView.setVisibility(View.GONE);
    }

    private void addToContainer() {
        if (mContainer != null && mAudienceVideoView.getParent() == null) {
            MLog.info(TAG, "addToContainer called with: container = [" + mContainer + "]");
            // Index 0 places the video behind the container's other children.
            mContainer.addView(mAudienceVideoView, 0);
        }
        mAudienceVideoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInit() {
        MLog.info(TAG, "onInit called");
    }

    @Override
    public void onRelease() {
        MLog.info(TAG, "onRelease called");
        // The wrapped view is released only here, after release() has gone through the manager.
        mAudienceVideoView.release();
    }

    @Override
    public String getType() {
        return "AUDIENCE_VIDEO";
    }

    @Override
    public void initVideoView() {
        setNeedMixture(false);
        setZOrderMediaOverlay(true);
        setZOrderTop(true);
    }
}
