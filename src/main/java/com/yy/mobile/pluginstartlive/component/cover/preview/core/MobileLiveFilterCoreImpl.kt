/*
 * Keeps the anchor's face-beautify and colour lookup-table settings for the live preview, pushes
 * them into a VideoFilter, and makes sure the filter resource folders exist on disk. Construction
 * loads the beauty, thin-face, big-eye and lookup-table values from CommonPref, falling back to
 * built-in defaults. init() then configures a filter from that state, and the public setters
 * update both the filter and the fields. Beauty, thin-face, big-eye and table changes are
 * persisted through matching Runnables that are removed and rescheduled 1000 ms out, so a burst of
 * slider moves ends in one write of the latest field value. checkFilterColorTable() runs on a
 * background task, empties any resource folder missing files and asks the remote config for
 * archives to unzip into it.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview.core

import android.annotation.SuppressLint
import android.os.Build
import android.view.MotionEvent

import com.example.configcenter.Publess
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mediaframework.YYCamera
import com.yy.mediaframework.gpuimage.FilterType
import com.yy.mobile.LiveKitFilterWrapper
import com.yy.mobile.RxBus
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.main.events.IMobileLiveStickerClient_decompressFaceStickerFileSuccess_EventArgs
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.AIFileDownloadHelper
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.ColorTableConfigData
import com.yy.mobile.util.FP
import com.yy.mobile.util.FileUtil
import com.yy.mobile.util.exception.ExceptionUtil
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.CommonPref
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.yylivekit.anchor.VideoFilter
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.config.model.MobileLiveConfigData
import com.yymobile.core.mobilelive.IMobileLiveStickerCore

import io.reactivex.functions.Consumer

import java.io.File

@DartsRegister(dependent = IMobileLiveFilterCore::class)
class MobileLiveFilterCoreImpl : IMobileLiveFilterCore {

    /**
     * Pref keys under which the chosen values survive restarts, plus the single file name the
     * effect folder must contain.
     */
    companion object {
        const val TAG = "MobileLiveFilterCoreImpl"
        const val PREF_BIG_EYES_PARAM = "pref_big_eyes_param"
        const val PREF_BEAUTY_PARAM = "pref_beauty_param"
        const val PREF_THIN_FACE_PARAM = "pref_thin_face_param"
        const val PREF_EFFECT_TABLE_INDEX = "pref_effect_table_index"
        const val PREF_FILTER_OPEN_SWITCH = "pref_filter_open_switch"
        const val BEAUTY_5_EFFECT_FILE_NAME = "effect0.ofeffect"
    }

    // 滤镜与美颜资源文件的存放目录
    private val FILTER_PNG_PATH = "${BasicConfig.getInstance().rootDir}${File.separator}filter_png"
    /**
     * Newer resource folders; checkFilterColorTable compares the filter and beauty ones against
     * the name arrays below and the effect one against BEAUTY_5_EFFECT_FILE_NAME alone.
     */
    private val BEAUTY_5_FILTER_FILE_PATH = "${BasicConfig.getInstance().rootDir}${File.separator}new_filter_png"
    private val BEAUTY_5_BEAUTY_FILE_PATH = "${BasicConfig.getInstance().rootDir}${File.separator}new_beauty_png"
    private val BEAUTY_5_EFFECT_FILE_PATH = "${BasicConfig.getInstance().rootDir}${File.separator}new_effect_file"

    // 美妆滤镜
    private val mEffectTableNameArr =
        arrayOf("base.filter", "cool.filter", "warm.filter", "spring.filter", "sweet.filter")
    // 美颜滤镜
    private val mBeautyFileNameArr = arrayOf("whitening.filter")

    /**
     * Cached beautify level read by the checkAndSet helpers: 2 zeroes thin face and big eyes, 3
     * also zeroes beauty. It stays 0, so nothing is zeroed, until getBeautifyLevel() assigns it.
     */
    private var mBeautifyLevel = 0
    private var mDeviceName = ""
    /** 美颜强度 */
    private var mBeautyParam = 70
    /** 瘦脸强度 */
    private var mThinFaceParam = 40
    /** 大眼强度 */
    private var mBigEyeParam = 50

    /**
     * Active lookup table: 0 means none, 1 to 5 select mEffectTableNameArr[index - 1], so 1 picks
     * base.filter and 5 picks sweet.filter.
     */
    private var mEffectTableIndex = 1

    /**
     * 0：使用 STBeauty 滤镜
     * 其他：使用 BeautyFace 美颜滤镜
     */
    private var openSwitch = 1
    private var beautyStartTimeStatistic: Long = 0

    /**
     * Pref values are read with -1 as the missing marker and replaced by the same defaults as the
     * field initialisers, so a fresh install starts at beauty 70, thin face 40, big eyes 50 and
     * table 1; a stored 0 is kept. The save Runnables declared at the end are initialised after
     * this block, so nothing here may schedule them.
     */
    init {
        mDeviceName = Build.MODEL.toLowerCase()
        mBeautyParam = CommonPref.instance().getInt(PREF_BEAUTY_PARAM, -1)
        mThinFaceParam = CommonPref.instance().getInt(PREF_THIN_FACE_PARAM, -1)
        mBigEyeParam = CommonPref.instance().getInt(PREF_BIG_EYES_PARAM, -1)
        mEffectTableIndex = CommonPref.instance().getInt(PREF_EFFECT_TABLE_INDEX, -1)
        // No -1 fallback here: whatever CommonPref returns is used as is, and only 0 selects
        // STBeauty in init().
        openSwitch = CommonPref.instance().getInt(PREF_FILTER_OPEN_SWITCH)

        if (mBeautyParam == -1) {
            mBeautyParam = 70
        }
        if (mThinFaceParam == -1) {
            mThinFaceParam = 40
        }
        if (mBigEyeParam == -1) {
            mBigEyeParam = 50
        }
        if (mEffectTableIndex == -1) {
            mEffectTableIndex = 1
        }
    }


    /**
     * A null filter is logged and ignored. The Beauty5 effect is cleared first, then the filter
     * type follows openSwitch; only the BeautyFace branch applies thin face, beauty and the saved
     * table, and big eyes is not reapplied here. A negative mEffectTableIndex, reachable through
     * setEffectTableIndex, leaves the lookup table untouched.
     */
    override fun init(videoFilter: VideoFilter?) {
        if (videoFilter == null) {
            ExceptionUtil.throwOrWriteLog(TAG, "-- initView videoFilter is null")
            return
        }
        MLog.info(TAG, "-- initView videoFilter open switch = $openSwitch")
        videoFilter.setBeauty5Effect(null)
        if (openSwitch == 0) {
            videoFilter.filterType = FilterType.STBeauty
        } else {
            videoFilter.filterType = FilterType.BeautyFace
            checkAndSetThinFaceParam(videoFilter, mThinFaceParam)
            checkAndSetBeautyParam(videoFilter, mBeautyParam)
            if (mEffectTableIndex == 0) {
                applyNoEffectTable(videoFilter)
            }
            if (mEffectTableIndex > 0) {
                MLog.info(TAG, "-- initView mEffectTableIndex = $mEffectTableIndex")
                // 根据之前用户的选择，设置以前的滤镜
                applyEffectTable(videoFilter, mEffectTableIndex)
            }
        }
    }

    /**
     * 调整瘦脸值，beautifyLevel 为 2 或 3 时瘦脸置为 0。
     */
    private fun checkAndSetThinFaceParam(videoFilter: VideoFilter?, value: Int) {
        if (videoFilter == null) {
            ExceptionUtil.throwOrWriteLog(TAG, "-- checkAndSetThinFaceParam videoFilter is null")
            return
        }
        MLog.info(TAG, "-- checkAndSetThinFaceParam  value = $value")
        // The clamped value overwrites mThinFaceParam, so getThinFaceParam() and a pending delayed
        // save both see 0 instead of the requested value.
        if (!(mBeautifyLevel == 2 || mBeautifyLevel == 3)) {
            mThinFaceParam = value
        } else {
            MLog.info(TAG, "-- checkAndSetThinFaceParam beautifyLevel is 2, set 0 to faceParam")
            mThinFaceParam = 0
        }
        // Slider values are percentages: with level 0 a value of 40 reaches the filter as 0.4f,
        // with level 2 as 0f; values outside 0..100 are passed on unchecked.
        LiveKitFilterWrapper.setMTThinFaceParam(videoFilter, mThinFaceParam / 100f)
    }

    /**
     * 调整美颜值，beautifyLevel 为 3 时美颜置为 0。
     */
    private fun checkAndSetBeautyParam(videoFilter: VideoFilter?, value: Int) {
        if (videoFilter == null) {
            ExceptionUtil.throwOrWriteLog(TAG, "[bug] checkAndSetBeautyParam: null videoFilter")
            return
        }
        MLog.info(TAG, "setBeautyParam() value = $value")
        // Level 2 keeps beauty, unlike thin face and big eyes; the stored field becomes the
        // clamped value.
        if (mBeautifyLevel == 3) {
            MLog.info(TAG, "setBeautyParam : beautifyLevel is 3, set 0 to faceParam")
            mBeautyParam = 0
        } else {
            mBeautyParam = value
        }
        // For example 70 becomes 0.7f.
        videoFilter.beautyParam = mBeautyParam / 100f
    }

    /**
     * 调整大眼值，beautifyLevel 为 2 或 3 时大眼置为 0。
     */
    private fun checkAndSetBigEyesParam(videoFilter: VideoFilter?, value: Int) {
        if (videoFilter == null) {
            ExceptionUtil.throwOrWriteLog(TAG, "-- checkAndSetBigEyesParam videoFilter is null")
            return
        }
        MLog.info(TAG, "-- checkAndSetThinFaceParam  value = $value")
        // Same level 2 or 3 rule as thin face; the result replaces mBigEyeParam and is sent as
        // value / 100f, so 50 becomes 0.5f.
        if (!(mBeautifyLevel == 2 || mBeautifyLevel == 3)) {
            mBigEyeParam = value
        } else {
            MLog.info(TAG, "-- checkAndSetBigEyesParam beautifyLevel is 2, set 0 to faceParam")
            mBigEyeParam = 0
        }
        LiveKitFilterWrapper.setMTBigEyesParam(videoFilter, mBigEyeParam / 100f)
    }

    override fun getOpenSwitch(): Int {
        return openSwitch
    }

    /**
     * Written to CommonPref at once, without the delayed save; the new mode only reaches a filter
     * on the next init() call.
     */
    override fun setOpenSwitch(openSwitch: Int) {
        MLog.info(TAG, "-- setOpenSwitch openSwitch = $openSwitch")
        this.openSwitch = openSwitch
        CommonPref.instance().putInt(PREF_FILTER_OPEN_SWITCH, openSwitch)
    }

    /**
     * 不使用任何美妆滤镜
     */
    override fun applyNoEffectTable(videoFilter: VideoFilter?) {
        if (videoFilter == null) {
            ExceptionUtil.throwOrWriteLog(TAG, "-- applyNoEffectTable videoFilter is null")
            return
        }
        MLog.info(TAG, "-- applyNoEffectTable")
        mEffectTableIndex = 0
        // Drop any pending save and schedule a fresh one, so repeated calls write once, with the
        // index the field holds when the task runs.
        YYTaskExecutor.removeTask(saveEffectTableIndexTask)
        YYTaskExecutor.execute(saveEffectTableIndexTask, 1000L)
        // 关闭美妆滤镜后，把lookup filter 置为null
        videoFilter.setLookupTable(null)
        // Both the lookup table and the witness filter end up null, leaving only the beauty
        // filters set.
        videoFilter.setWitnessFilter(null)
    }

    /**
     * 设置美妆滤镜
     */
    override fun applyEffectTable(videoFilter: VideoFilter?, index: Int) {
        if (videoFilter == null) {
            ExceptionUtil.throwOrWriteLog(TAG, "-- applyEffectTable videoFilter is null")
            return
        }
        MLog.info(TAG, "-- applyEffectTable index = $index, BeautyParam = $mBeautyParam, ThinFaceParam = $mThinFaceParam")
        // index must be 1 to 5 here: it is used as mEffectTableNameArr[index - 1], so 0 or
        // anything above 5 throws instead of being ignored; 0 belongs to applyNoEffectTable.
        mEffectTableIndex = index
        YYTaskExecutor.removeTask(saveEffectTableIndexTask)
        YYTaskExecutor.execute(saveEffectTableIndexTask, 1000L)
        videoFilter.setWitnessFilter(null)
        // Lookup tables always come from the filter_png folder, e.g. index 3 loads
        // FILTER_PNG_PATH/warm.filter; the file's presence is not checked here.
        videoFilter.setLookupTable("$FILTER_PNG_PATH${File.separator}${mEffectTableNameArr[index - 1]}")
        // 重新应用美颜与瘦脸参数
        checkAndSetBeautyParam(videoFilter, mBeautyParam)
        // Beauty and thin face pass through the level clamps again with their current values; big
        // eyes is left as it was.
        checkAndSetThinFaceParam(videoFilter, mThinFaceParam)
    }

    /**
     * 清除当前的表情贴纸状态。
     */
    private fun clearEmotionStickerStatus() {
        MLog.info(TAG, "-- clearEmotionStickerStatus")
        // Asks the sticker core for its current sticker for arguments 4 and 1 and removes each,
        // then posts the decompress event on RxBus with an empty argument.
        val iLiveStickerModule = ICoreManagerBase.getCore(IMobileLiveStickerCore::class.java) as IMobileLiveStickerCore
        iLiveStickerModule.removeSticker(
            iLiveStickerModule.getCurrentSticker(
                4
            )
        )
        iLiveStickerModule.removeSticker(
            iLiveStickerModule.getCurrentSticker(
                1
            )
        )
        RxBus.getDefault().post(IMobileLiveStickerClient_decompressFaceStickerFileSuccess_EventArgs(""))
    }

    override fun getEffectTableIndex(): Int = mEffectTableIndex

    /**
     * Only updates the field: no filter change and no save task, so the value reaches prefs only
     * if a save task runs afterwards.
     */
    override fun setEffectTableIndex(effectTableIndex: Int) {
        this.mEffectTableIndex = effectTableIndex
    }

    override fun setBeautyParam(videoFilter: VideoFilter?, value: Int) {
        if (videoFilter == null) {
            ExceptionUtil.throwOrWriteLog(TAG, "-- setBeautyParam videoFilter is null")
            return
        }
        // The save is scheduled before the clamp runs; this works because the task reads
        // mBeautyParam only when it fires, after checkAndSetBeautyParam has stored the possibly
        // zeroed value.
        YYTaskExecutor.removeTask(saveBeautyParamTask)
        YYTaskExecutor.execute(saveBeautyParamTask, 1000L)
        checkAndSetBeautyParam(videoFilter, value)
    }

    override fun getBeautyParam(): Int {
        return mBeautyParam
    }

    override fun setThinFaceParam(videoFilter: VideoFilter?, value: Int) {
        if (videoFilter == null) {
            ExceptionUtil.throwOrWriteLog(TAG, "-- setThinFaceParam videoFilter is null")
            return
        }
        // Same debounce as setBeautyParam, with its own task so thin-face and beauty saves do not
        // cancel each other.
        YYTaskExecutor.removeTask(saveThinFaceParamTask)
        YYTaskExecutor.execute(saveThinFaceParamTask, 1000L)
        checkAndSetThinFaceParam(videoFilter, value)
    }

    override fun setBigEyesParam(videoFilter: VideoFilter?, value: Int) {
        if (videoFilter == null) {
            ExceptionUtil.throwOrWriteLog(TAG, "-- setBigEyesParam videoFilter is null")
            return
        }
        // Own task again; the big-eye value is clamped and stored before the delayed write reads
        // it.
        YYTaskExecutor.removeTask(saveBigEyesParamTask)
        YYTaskExecutor.execute(saveBigEyesParamTask, 1000L)
        checkAndSetBigEyesParam(videoFilter, value)
    }

    override fun getBigEyesParam(): Int {
        return mBigEyeParam
    }

    /**
     * 设置sticker取值
     */
    override fun setStickerEffectParam(videoFilter: VideoFilter?, value: Int) {
        if (videoFilter == null) {
            ExceptionUtil.throwOrWriteLog(TAG, "-- setStickerEffectParam videoFilter is null")
            return
        }
        MLog.info(TAG, "-- setStickerEffectParam value = $value")
        // Percent to fraction, e.g. 60 becomes 0.6f; unlike the other params this value is not
        // cached, saved or clamped by beautify level.
        videoFilter.setStickerEffectParam(value / 100f)
    }

    override fun getThinFaceParam(): Int {
        return mThinFaceParam
    }

    override fun focusLightMetering(event: MotionEvent) {
        MLog.info(TAG, "-- focusLightMetering event = $event")
        // Forwards the raw touch event to the YYCamera singleton.
        YYCamera.getInstance().handleFocusMetering(event)
    }

    override fun checkFilterColorTable() {
        MLog.info(TAG, "-- checkFilterColorTable")
        // Runs on a YYTaskExecutor task because it lists directories and deletes files.
        YYTaskExecutor.execute(Runnable {
            val needDownloadOldFilterFile = needDownloadFilterOrBeautyFile(FILTER_PNG_PATH, mEffectTableNameArr)
            // The new filter folder is checked against the same five lookup-table names as the old
            // one.
            val needDownloadNewFilterFile =
                needDownloadFilterOrBeautyFile(BEAUTY_5_FILTER_FILE_PATH, mEffectTableNameArr)
            val needDownloadNewBeautyFile =
                needDownloadFilterOrBeautyFile(BEAUTY_5_BEAUTY_FILE_PATH, mBeautyFileNameArr)
            val needUnzipEffectFile =
                needDownloadFilterOrBeautyFile(BEAUTY_5_EFFECT_FILE_PATH, arrayOf(BEAUTY_5_EFFECT_FILE_NAME))
            // Returns early, with nothing deleted and no config pull, when every folder already
            // holds its files.
            if (!needDownloadOldFilterFile && !needDownloadNewFilterFile
                && !needDownloadNewBeautyFile && !needUnzipEffectFile
            ) {
                // 所有文件都已存在，不需要下载
                MLog.info(TAG, "-- heckFilterColorTable do NOT download any file")
                return@Runnable
            }

            // A folder that needs files is deleted and recreated empty before the download, so
            // stale partial contents do not mix with a fresh archive; the delete and mkdirs
            // results are only logged.
            if (needDownloadOldFilterFile) {
                val delete = FileUtil.delete(FILTER_PNG_PATH)
                val mkdirs = File(FILTER_PNG_PATH).mkdirs()
                MLog.info(TAG, "-- checkFilterColorTable needDownloadOldFilterFile. delete = $delete, mkdirs = $mkdirs")
            }
            if (needDownloadNewFilterFile) {
                val delete = FileUtil.delete(BEAUTY_5_FILTER_FILE_PATH)
                val mkdirs = File(BEAUTY_5_FILTER_FILE_PATH).mkdirs()
                MLog.info(
                    TAG,
                    "-- checkFilterColorTable needDownloadNewFilterFile delete = $delete, mkdirs = $mkdirs"
                )
            }
            if (needDownloadNewBeautyFile) {
                val delete = FileUtil.delete(BEAUTY_5_BEAUTY_FILE_PATH)
                val mkdirs = File(BEAUTY_5_BEAUTY_FILE_PATH).mkdirs()
                MLog.info(
                    TAG,
                    "-- checkFilterColorTable needDownloadNewBeautyFile. delete = $delete, mkdirs = $mkdirs"
                )
            }
            if (needUnzipEffectFile) {
                val delete = FileUtil.delete(BEAUTY_5_EFFECT_FILE_PATH)
                val mkdirs = File(BEAUTY_5_EFFECT_FILE_PATH).mkdirs()
                MLog.info(TAG, "checkFilterColorTable needUnzipEffectFile. delete = $delete, mkdirs = $mkdirs")
            }

            // All four flags are passed even if only one is true; the download step checks each
            // one.
            requestColorTableConfig(
                needDownloadOldFilterFile, needDownloadNewFilterFile,
                needDownloadNewBeautyFile, needUnzipEffectFile
            )
        })
    }

    override fun getBeautifyLevel(): Int {
        // Debuggable builds may force a level through the BEAUTIFY_LEVEL_KEY pref; a negative
        // stored value falls through to the remote config.
        if (BasicConfig.getInstance().isDebuggable()) {
            mBeautifyLevel = CommonPref.instance().getInt("BEAUTIFY_LEVEL_KEY")
            if (mBeautifyLevel >= 0) {
                return mBeautifyLevel
            }
        }
        // The result is cached in mBeautifyLevel, the only way the checkAndSet helpers learn the
        // level.
        mBeautifyLevel = Publess.of(MobileLiveConfigData::class.java).data.beautifyLevel
        return mBeautifyLevel
    }

    override fun getBeautyStartTimeStatistic(): Long {
        return beautyStartTimeStatistic
    }

    override fun setBeautyStartTimeStatistic(beautyStartTimeStatistic: Long) {
        this.beautyStartTimeStatistic = beautyStartTimeStatistic
    }

    /**
     * 检查有没有已下载过指定的filter or 美颜文件
     * @param filesName 目录中需要存在的文件名
     */
    private fun needDownloadFilterOrBeautyFile(path: String, filesName: Array<String>): Boolean {
        val dir = File(path)
        // A missing folder means download.
        if (!dir.exists()) {
            return true
        }
        // A plain file at this path reports no download, so it is never deleted or replaced.
        if (!dir.isDirectory) {
            return false
        }
        val files = dir.list()
        // An empty listing means download.
        if (FP.empty(files)) {
            return true
        }
        val fileNameList = files!!.toList()
        // True as soon as one required name is missing, e.g. a filter_png holding only base.filter
        // and cool.filter returns true at warm.filter; extra files are ignored.
        filesName.forEach { if (!fileNameList.contains(it)) return true }
        return false
    }

    @SuppressLint("CheckResult")
    private fun requestColorTableConfig(
        needDownloadOldFilterFile: Boolean, needDownloadNewFilterFile: Boolean,
        needDownloadNewBeautyFile: Boolean, needUnzipEffectFile: Boolean
    ) {
        MLog.info(
            TAG, "-- requestColorTableConfig " +
                    "needDownloadOldFilterFile = $needDownloadOldFilterFile ," +
                    "needDownloadNewFilterFile = $needDownloadNewFilterFile, " +
                    "needDownloadNewBeautyFile = $needDownloadNewBeautyFile, " +
                    "needUnzipEffectFile = $needUnzipEffectFile"
        )
        // Pulls ColorTableConfigData and, on success, downloads and unzips the old filter, new
        // filter and new beauty archives whose flags are set into the folders just emptied; a
        // failed pull is only logged, so those folders stay empty until the next check.
        Publess.of(ColorTableConfigData::class.java)
            .pull()
            .subscribe(Consumer<ColorTableConfigData> {
                // A fixed query suffix is appended to every download URL.
                val appendParams = "?stamp=1546591663013"
                if (needDownloadOldFilterFile) {
                    val reqContentUrl = it.mColorTableUrl + appendParams
                    MLog.info(TAG, "-- requestColorTableConfig reqContentUrl = $reqContentUrl")
                    AIFileDownloadHelper.downloadAndUnzipFile(reqContentUrl, FILTER_PNG_PATH)
                }
                if (needDownloadNewFilterFile) {
                    val newFilterFileUrl = it.newFilterFileUrl + appendParams
                    MLog.info(TAG, "-- requestColorTableConfig newFilterFileUrl = $newFilterFileUrl")
                    AIFileDownloadHelper.downloadAndUnzipFile(newFilterFileUrl, BEAUTY_5_FILTER_FILE_PATH)
                }
                if (needDownloadNewBeautyFile) {
                    val newBeautyFileUrl = it.newBeautyFileUrl + appendParams
                    MLog.info(TAG, "-- requestColorTableConfig newBeautyFileUrl = $newBeautyFileUrl")
                    AIFileDownloadHelper.downloadAndUnzipFile(newBeautyFileUrl, BEAUTY_5_BEAUTY_FILE_PATH)
                }
            }, Consumer<Throwable> {
                MLog.error(TAG, "Request color table config failed. message = ${it.message}")
            })
    }

    /**
     * Delayed save tasks: each writes its field as it is when the task runs, not when scheduled,
     * and the same instance is the handle passed to YYTaskExecutor.removeTask.
     */
    private val saveThinFaceParamTask = Runnable {
        CommonPref.instance().putInt(PREF_THIN_FACE_PARAM, mThinFaceParam)
    }
    private val saveEffectTableIndexTask = Runnable {
        CommonPref.instance().putInt(PREF_EFFECT_TABLE_INDEX, mEffectTableIndex)
    }
    private val saveBeautyParamTask = Runnable {
        CommonPref.instance().putInt(PREF_BEAUTY_PARAM, mBeautyParam)
    }
    private val saveBigEyesParamTask = Runnable {
        CommonPref.instance().putInt(PREF_BIG_EYES_PARAM, mBigEyeParam)
    }
}
