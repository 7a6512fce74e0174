/*
 * Publishes the anchor's live stream to another channel as well, and later undoes that.
 * startTransLianmai stores the target params and sets a started flag. It then tags the publisher
 * with a lianmai business type, applies the trans-mic live parameters when they exist, and starts
 * publishing to the other channel. stopTransLianmai rebuilds the same TransferInfo from the stored
 * params, stops that publishing, clears the business info and restores the normal quality. Start
 * is refused while either field is set, and stop is refused unless both are set, so calls must
 * alternate start then stop.
 */
package com.yy.mobile.pluginstartlive.lianmai.crosschannel;

import com.yy.mobile.pluginstartlive.media.liveparam.LiveParam;
import com.yy.mobile.pluginstartlive.media.liveparam.LiveParamManager;
import com.yy.mobile.pluginstartlive.media.publisher.VideoPublishHolder;
import com.yy.mobile.pluginstartlive.media.publisher.VideoPublisher;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.BuzInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.TransferInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoQuality;
import com.yy.mobile.uniondif.AppIdConfig;
import com.yy.mobile.util.log.MLog;
import com.yy.yylivekit.YLKLive;

/**
 * <p>
 *     转麦(跨频道连麦)
 * </p>
 *
 */

public class TransLianmaiHelper {
    private static final String TAG = "TransLianmaiHelper";
    /**
     * Kept so that stop can rebuild the same TransferInfo that start used; null while no transfer
     * is active.
     */
    private TransferParams mCurrentTransferParams = null;
    private boolean mHasStartTransLianmai = false;

    /**
     * start trans lianmai with the pk lianmai type
     * @param transferParams target transfer params
     */
    public void startTransLianmai(TransferParams transferParams) {
        // Uses the PK lianmai type from the app id config as the business type.
        startTransLianmai(transferParams, AppIdConfig.getAppIds().getPkLianmaiType());
    }

    /**
     * 开始转麦
     *
     * @param transferParams  转麦参数
     */
    public void startTransLianmai(TransferParams transferParams, int lianmaiType) {
        // Either field being set means a transfer is already running, so a second start without a
        // stop is logged and ignored.
        if (mHasStartTransLianmai || mCurrentTransferParams != null) {
            MLog.error(TAG, "startTransLianmai: duplicate startTransLianmai");
            return;
        }
        // 开始转麦
        VideoPublisher videoPublisher = VideoPublishHolder.INSTANCE.getVideoPublisher();
        if (null != videoPublisher && transferParams != null) {
            // State changes only when both the publisher and the params exist; otherwise nothing
            // is recorded and a later stop returns early.
            mHasStartTransLianmai = true;
            mCurrentTransferParams = transferParams;
            // The transfer type is mapped by getFilterType: 1 gives Video, 2 gives Audio, any
            // other value gives Nil.
            TransferInfo transferInfo = new TransferInfoBuilder().build(mCurrentTransferParams.getUid()
                    , mCurrentTransferParams.getSid(), mCurrentTransferParams.getSubSid(), 1L, getFilterType(mCurrentTransferParams.getTransferType()));
            MLog.info(TAG, "startTransLianmai: mCurrentTransferParams:%s, transferInfo:%s"
                    , mCurrentTransferParams, transferInfo);
            videoPublisher.setBuzInfo(new BuzInfo(lianmaiType));
            LiveParam transMicLiveParam = LiveParamManager.INSTANCE.getTransMicLiveParam();
            // Without trans-mic live params, the publisher keeps its current quality and configs;
            // the argument true here differs from the false used when restoring at stop.
            if (transMicLiveParam != null) {
                videoPublisher.switchQuality(transMicLiveParam.getVideoParams());
                // set cfg to consumer
                YLKLive.instance().setConfigs(0, transMicLiveParam.getMediaConfigs(true));
            }
            // Publishing starts only after the business info and quality are set.
            videoPublisher.startPublishToOtherChannel(transferInfo);
        } else {
            MLog.error(TAG, "startTransLianmai: null object, mVideoPublisher:%s, transferParams:%s"
                    , videoPublisher, transferParams);
        }
    }

    /**
     * 结束转麦
     */
    public void stopTransLianmai() {
        if (!mHasStartTransLianmai || mCurrentTransferParams == null) {
            MLog.error(TAG, "stopTransLianmai: duplicate stopTransLianmai");
            return;
        }
        VideoPublisher videoPublisher = VideoPublishHolder.INSTANCE.getVideoPublisher();
        // Returning here leaves both fields set, so a later stop can try again.
        if (null == videoPublisher) {
            MLog.error(TAG, "stopTransLianmai: null mVideoPublisher");
            return;
        }
        // 结束转麦
        TransferInfo transferInfo = new TransferInfoBuilder().build(mCurrentTransferParams.getUid()
                , mCurrentTransferParams.getSid(), mCurrentTransferParams.getSubSid(), 1L, getFilterType(mCurrentTransferParams.getTransferType()));
        MLog.info(TAG, "stopTransLianmaiCompat: mCurrentTransferParams:%s, transferInfo:%s"
                , mCurrentTransferParams, transferInfo);
        videoPublisher.stopPublishToOtherChannel(transferInfo);
        videoPublisher.setBuzInfo(new BuzInfo());
        LiveParam cachedLiveParam = LiveParamManager.INSTANCE.getCurrentNormalLiveParam();
        // Restores the cached normal quality and configs; if none are cached, it falls back to HD.
        if (cachedLiveParam != null) {
            videoPublisher.switchQuality(cachedLiveParam.getVideoParams());
            // recover cfg to consumer
            YLKLive.instance().setConfigs(0, cachedLiveParam.getMediaConfigs(false));
        } else {
            // default video Quality
            videoPublisher.switchQuality(VideoQuality.HD);
        }
        // Cleared last, so a new start is accepted only after a full stop.
        mCurrentTransferParams = null;
        mHasStartTransLianmai = false;
    }

    public boolean hasStartTransLianmai() {
        return mHasStartTransLianmai;
    }

    private TransferInfo.FilterType getFilterType(int transMicType) {
        TransferInfo.FilterType filterType;
        if (transMicType == 1) {
            filterType = TransferInfo.FilterType.Video;
        } else if (transMicType == 2) {
            filterType = TransferInfo.FilterType.Audio;
        } else {
            filterType = TransferInfo.FilterType.Nil;
        }
        return filterType;
    }
}
