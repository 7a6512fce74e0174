/*
 * Wraps one video filter, taken from the video-decoration core, and sends beauty, thin-face,
 * big-eye, effect-table and sticker settings to it through the filter core. One shared instance is
 * created lazily by getInstance, and its constructor fetches the filter once. init attaches the
 * listener adapter to the filter, then sets the phone performance level from the stored beautify
 * level, then passes the filter to the filter core's own init. Callers subscribe to pre-processing
 * events through the adapter, not the filter.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview.utils

import com.yy.mediaframework.YYVideoSDK
import com.yy.mediaframework.facedetection.IPreProcessListener
import com.yy.mediaframework.gpuimage.custom.PhonePerformanceLevel
import com.yy.mobile.pluginstartlive.component.cover.preview.core.IMobileLiveFilterCore
import com.yy.mobile.pluginstartlive.media.videodecoration.IVideoDecoration
import com.yy.mobile.pluginstartlive.media.videodecoration.PreProcessListenerAdapter
import com.yy.mobile.util.log.MLog
import com.yy.yylivekit.anchor.VideoFilter
import com.yymobile.core.ICoreManagerBase

class VideoFilterManager private constructor() {
    /**
     * Assigned only in the init block below, so every method acts on the filter fetched at
     * construction.
     */
    private var mVideoFilter: VideoFilter

    /**
     * One adapter lives as long as the manager; addListener and removeListener change its
     * contents, and init registers it with the filter.
     */
    private val preProcessListeners = PreProcessListenerAdapter()

    init {
        mVideoFilter = ICoreManagerBase.getCore(IVideoDecoration::class.java).getVideoFilter()
    }

    fun init() {
        MLog.info(TAG, "-- initView")
        // 初始化视频处理参数
        mVideoFilter.setPreProcessListener(preProcessListeners)
        // 切换美颜档位
        initBeautifyLevel()
        // Runs after initBeautifyLevel, so any beauty or thin-face reset made there reaches the
        // filter before the filter core's init gets it.
        ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java).init(
            mVideoFilter
        )
    }

    fun onApplyEffectTable(index: Int) {
        MLog.info(TAG, "-- onApplyEffectTable index = $index")
        // Index 0 selects no effect table; every other index, negative ones included, goes
        // unchanged to applyEffectTable.
        if (index == 0) {
            ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java).applyNoEffectTable(
                mVideoFilter
            )
        } else {
            ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java).applyEffectTable(
                mVideoFilter, index
            )
        }
    }

    /**
     * 设置美颜效果
     */
    fun onSetBeautyParamForSeekBar(value: Int) {
        // The seek bar entry points only forward to the private setters, which initBeautifyLevel
        // also uses.
        onSetBeautyParam(value)
    }

    /**
     * 瘦脸
     */
    fun onSetThinFaceParamForSeekBar(value: Int) {
        onSetThinFaceParam(value)
    }

    /**
     * 大眼
     */
    fun onSetBigEyesParamForSeekBar(value: Int) {
        onSetBigEyesParam(value)
    }

    fun setStickerDirPath(path: String) {
        mVideoFilter.setStickerDirPath(path)
    }

    private fun initBeautifyLevel() {
        val beautifyLevel =
            ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java).getBeautifyLevel()
        MLog.info(
            "VideoFilterCoreImpl",
            "-- initBeautifyLevel beautifyLevel = $beautifyLevel"
        )
        // Levels 0 or below give Level_0 and 1 gives Level_1. Level 2 gives Level_2 and sets thin
        // face to 0. Level 3 also gives Level_2 but sets beauty and thin face to 0. A level such
        // as 4 only logs an error and leaves the performance level unchanged.
        if (beautifyLevel <= 0) {
            YYVideoSDK.getInstance().setPhonePerformanceLevel(PhonePerformanceLevel.Level_0)
        } else if (beautifyLevel == 1) {
            YYVideoSDK.getInstance().setPhonePerformanceLevel(PhonePerformanceLevel.Level_1)
        } else if (beautifyLevel == 2) {
            YYVideoSDK.getInstance().setPhonePerformanceLevel(PhonePerformanceLevel.Level_2)
            onSetThinFaceParam(0) // 关闭瘦脸
        } else if (beautifyLevel == 3) {
            YYVideoSDK.getInstance().setPhonePerformanceLevel(PhonePerformanceLevel.Level_2)
            onSetBeautyParam(0) // 关闭美颜
            onSetThinFaceParam(0) // 关闭瘦脸
        } else {
            MLog.error(
                "VideoFilterCoreImpl",
                "-- initBeautifyLevel level = $beautifyLevel"
            )
        }
    }

    private fun onSetBeautyParam(value: Int) {
        // 设置美颜效果
        MLog.info("VideoFilterCoreImpl", "-- onSetBeautyParam value = $value")
        ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java).setBeautyParam(
            mVideoFilter, value
        )
    }

    private fun onSetThinFaceParam(value: Int) {
        MLog.debug("VideoFilterCoreImpl", "onSetThinFaceParam value = $value")
        ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java).setThinFaceParam(
            mVideoFilter, value
        )
    }

    private fun onSetBigEyesParam(value: Int) {
        MLog.info("VideoFilterCoreImpl", "-- onSetBigEyesParam value = $value")
        ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java).setBigEyesParam(
            mVideoFilter, value
        )
    }

    fun addListener(listener: IPreProcessListener) {
        preProcessListeners.addListener(listener)
    }

    fun removeListener(listener: IPreProcessListener) {
        preProcessListeners.removeListener(listener)
    }

    companion object {
        const val TAG = "VideoFilterManager"

        @Volatile
        private var mInstance: VideoFilterManager? = null // 实例
        @JvmStatic
        fun getInstance(): VideoFilterManager {
            // Double-checked locking: the unlocked check skips the lock once built, and the check
            // inside the lock stops two threads both constructing; @Volatile lets other threads
            // see the finished instance.
            if (mInstance == null) {
                // 加synchronized 保证只有一个实例
                synchronized(this) {
                    if (mInstance == null) mInstance =
                        VideoFilterManager()
                }
            }
            // Non-null here, because the block above assigns it when it was null.
            return mInstance!!
        }
    }
}
