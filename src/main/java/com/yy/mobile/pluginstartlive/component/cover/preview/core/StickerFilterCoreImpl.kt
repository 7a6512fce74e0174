/*
 * Chooses which sticker the shared VideoFilter shows. Each LevelOfEffect keeps at most one path in
 * mLevelMap, and the highest stored level is displayed. An AI gift effect takes over the filter
 * until preprocessing reports status 5. On that status, the listener registered by setAIGiftEffect
 * calls cleanAIGiftEffect to restore the top-level sticker and then notifies the caller's
 * AIGiftStateListener. Level changes made during a gift only update the map, so they show once the
 * gift ends.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview.core

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mediaframework.facedetection.IPreProcessListener
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.VideoFilterManager
import com.yy.mobile.pluginstartlive.media.videodecoration.IVideoDecoration
import com.yy.mobile.util.log.MLog
import com.yy.yylivekit.anchor.VideoFilter
import com.yymobile.core.ICoreManagerBase

@DartsRegister(dependent = IStickerFilterCore::class)
class StickerFilterCoreImpl : IStickerFilterCore {

    companion object {
        const val TAG = "StickerFilterCoreImpl"
    }

    /**
     * Fetched once at construction from the IVideoDecoration core; every method writes to this one
     * filter.
     */
    private val mVideoFilter: VideoFilter = ICoreManagerBase.getCore(IVideoDecoration::class.java).videoFilter
    private var mAiGiftListener: AIGiftStateListener? = null
    // 是否是AI礼物贴纸
    private var mIsAiGift = false

    /**
     * -1 means no level sticker is shown; every LevelOfEffect value is at least 0, so the first
     * level set outside a gift is always displayed.
     */
    private var mCurrentLevel: Int = -1

    private val mLevelMap = HashMap<Int, String>()

    init {
        MLog.info(TAG, "-- initView")
    }

    private val mGiftStopListener = object : IPreProcessListener {
        override fun onPreProcessStatus(code: Int) {
            // 监听礼物结束(状态码5)
            if (code == 5) {
                MLog.info(TAG, "-- onPreProcessStatus gift stop")
                cleanAIGiftEffect()
                // Runs after the restore, so the level sticker is back before the caller hears
                // that the gift stopped.
                mAiGiftListener?.onStop()
            }
        }

        override fun animationCallbackBlock(strAction: String?, index: Int, leftCount: Int) {}
    }

    override fun setAIGiftEffect(path: String, listener: AIGiftStateListener?) {
        MLog.info(TAG, "-- setAIGiftEffect path = $path, listener = $listener")
        // One gift-stop listener at a time: it is taken off before it is added again.
        VideoFilterManager.getInstance().removeListener(mGiftStopListener)
        VideoFilterManager.getInstance().addListener(mGiftStopListener)

        mAiGiftListener = listener
        // The level sticker is cleared while the gift plays; mIsAiGift then stops setEffectByLevel
        // from displaying anything.
        mVideoFilter.stickerDirPath = null
        mVideoFilter.giftEffect = path
        mIsAiGift = true
    }

    override fun cleanAIGiftEffect() {
        mIsAiGift = false
        mVideoFilter.giftEffect = null

        val maxLevel = mLevelMap.keys.max()
        val showPath = mLevelMap[maxLevel]
        // With an empty map max() gives null, so showPath is null and the level resets to -1.
        mCurrentLevel = maxLevel ?: -1
        MLog.info(TAG, "-- cleanAIGiftEffect showPath = $showPath, mCurrentLevel = $mCurrentLevel")
        mVideoFilter.stickerDirPath = null
        mVideoFilter.stickerDirPath = showPath
    }

    override fun setEffectByLevel(path: String, level: LevelOfEffect) {
        MLog.info(TAG, "-- setEffectByLevel path = $path, level = $level, mCurrentLevel = $mCurrentLevel, mIsAiGift = $mIsAiGift")
        // Example: while HIGH(3) is shown, a MIDDLE(2) path is only stored; after
        // cleanEffect(HIGH) it becomes the displayed sticker.
        if (level.value > mCurrentLevel && !mIsAiGift) {
            MLog.info(TAG, "-- setEffectByLevel enter if")
            mVideoFilter.stickerDirPath = null
            mVideoFilter.stickerDirPath = path
            mCurrentLevel = level.value
        }
        mLevelMap[level.value] = path
    }

    override fun cleanEffect(level: LevelOfEffect) {
        mLevelMap.remove(level.value)
        // Computed even during a gift; the filter and mCurrentLevel are then left for
        // cleanAIGiftEffect to recompute.
        val maxLevel = mLevelMap.keys.max()
        val showPath = mLevelMap[maxLevel]
        MLog.info(TAG, "-- cleanEffect level = $level, maxLevel = $maxLevel, showPath = $showPath")
        // 只有AI礼物结束了,才能清除各个新增点的贴纸效果
        if (!mIsAiGift) {
            MLog.info(TAG, "-- cleanEffect ar gift over")
            mVideoFilter.stickerDirPath = null
            mVideoFilter.stickerDirPath = showPath
            mCurrentLevel = maxLevel ?: -1
        }
    }

    /**
     * The filter is left untouched; only the tracked state and the gift-stop listener are reset.
     */
    override fun cleanAll() {
        mIsAiGift = false
        mCurrentLevel = -1
        // With the caller's listener dropped and the registration removed, a later status 5
        // notifies nobody.
        mAiGiftListener = null
        VideoFilterManager.getInstance().removeListener(mGiftStopListener)
        mLevelMap.clear()
        MLog.info(TAG, "-- cleanAll mIsAiGift = $mIsAiGift, mCurrentLevel = $mCurrentLevel, mLevelMap = $mLevelMap")
    }
}
