/*
 * Holds the preview screen's state and turns it into a PreviewInfo for going live. The screen sets
 * mSelectLabel, mConversation and mSelectPathUrl, and calls requestCover to load the cached cover.
 * getPreviewData then either uploads the newly picked cover or reuses the cached one, checks the
 * label, and emits the info or an error. saveCoverAndLabel writes cover, label and conversation
 * back to CommonPref for the next visit.
 */
package com.yy.mobile.pluginstartlive.viewmodel

import android.annotation.SuppressLint
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v4.app.FragmentActivity

import com.teldafen.mobile.spdt.Spdt
import com.teldafen.mobile.spdt.annotation.MEIPAI
import com.yy.mobile.pluginstartlive.component.cover.preview.entity.PopularLabelEntity
import com.yy.mobile.pluginstartlive.repository.PreviewRepository
import com.yy.mobile.pluginstartlive.startlivecore.IStartLivePreviewCore
import com.yy.mobile.pluginstartlive.startlivecore.PreviewInfo
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.CommonPref
import com.yymobile.core.EnvUriSetting
import com.yymobile.core.ICoreManagerBase

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * @Description :预览界面的PreviewViewModel
 * PreviewViewModel 主要的目的是整理预览界面的ViewModel的数据
 * @param previewAddLabelRepository PreviewRepository 提供热门标签列表
 */
class PreviewViewModel(previewAddLabelRepository: PreviewRepository) : ViewModel() {
    /**
     * Keys into CommonPref. LABEL is fixed once when the companion initialises, so production and
     * test environments keep separate saved labels.
     */
    companion object {
        const val TAG = "PreviewViewModel"
        /**
         * 封面地址的缓存key
         */
        const val COVER_URL = "cover_url"
        /**
         * mConversation 的缓存key
         */
        const val CONVERSATION = "preview_conversation"

        /**
         * 标签的缓存key，按环境区分
         */
        val LABEL = if (EnvUriSetting.getUriSetting() == EnvUriSetting.Product) "preview_product_label" else "preview_test_label"

        /**
         * Builds the instance through the factory PreviewRepoUtil.repo, scoped to the
         * FragmentActivity, so all callers in that Activity share one ViewModel. Any other Context
         * gives null.
         */
        fun getWithinRepository(context: Context): PreviewViewModel? =
                if (context is FragmentActivity) ViewModelProviders
                        .of(context, PreviewRepoUtil.repo)
                        .get(PreviewViewModel::class.java)
                else null
    }


    private val mDisposable = CompositeDisposable()

    /**
     * 热门标签列表
     */
    val mPreviewAddLabelList: LiveData<List<PopularLabelEntity.PopularLabel>>? = previewAddLabelRepository.requestPopularLabelList()


    /**
     * The label the user picked; getPreviewData will not emit while it is null or empty.
     */
    var mSelectLabel: MutableLiveData<String> = MutableLiveData()
    /**
     * 封面地址
     */
    var mCoverUrl: MutableLiveData<String> = MutableLiveData()
    /**
     * 选中的待上传封面路径
     */
    var mSelectPathUrl: String? = null
    var mIsShowSelf: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set to true when getPreviewData finds no cover, and reset to false by a timer a few seconds
     * later, so the UI can show and then hide the set-cover tip.
     */
    var mIsShowTipForSetCover: MutableLiveData<Boolean> = MutableLiveData()
    var mConversation: String? = null
    private var mTimerDisposable: Disposable? = null
    /**
     * The URL from the last successful upload; saveCoverAndLabel prefers it to mCoverUrl when it
     * is not empty.
     */
    private var mDownloadUrl = ""

    /**
     * 从缓存读取封面地址
     */
    fun requestCover() {
        // Reads whatever saveCoverAndLabel last stored under COVER_URL.
        mCoverUrl.value = CommonPref.instance().getString(COVER_URL)
        MLog.info(TAG,"-- requestCover cover url: ${mCoverUrl.value}")
    }

    /**
     * 获取开播预览信息，选了新封面时先上传封面
     * @return Flowable<PreviewInfo>
     */
    @SuppressLint("CheckResult")
    fun getPreviewData(): Flowable<PreviewInfo> {
        // A picked local file takes priority and is uploaded first. The cached cover is used only
        // when mSelectPathUrl is null.
        mSelectPathUrl?.let { path ->
            return ICoreManagerBase.getCore(IStartLivePreviewCore::class.java)
                    .uploadCover(path)
                    .flatMap { url ->
                        MLog.info(TAG, "-- getPreviewData url = $url")
                        // Stored before the label check, so the uploaded URL is kept even if that
                        // check fails.
                        mDownloadUrl = url
                        val previewInfo =
                                PreviewInfo(mConversation ?: "", mSelectLabel.value ?: "", url)
                        MLog.info(TAG, "-- getPreviewData data = $previewInfo")
                        if (!mSelectLabel.value.isNullOrEmpty()) {
                            Flowable.just(previewInfo)
                        } else {
                            Flowable.error(PreviewException("请 添加标签 后再开播"))
                        }
                    }
                    .onErrorResumeNext { it: Throwable ->
                        MLog.error(TAG, "-- getPreviewData error msg: $it")
                        // A PreviewException from the label check passes through unchanged; any
                        // other error is wrapped as CoverUploadFailException, so callers can tell
                        // the two apart.
                        when (it) {
                            is PreviewException -> {
                                Flowable.error(it)
                            }
                            else -> {
                                Flowable.error(CoverUploadFailException("upload cover fail: $it"))
                            }
                        }
                    }
        } ?: run {
            //默认图片
            val defaultUrl = mCoverUrl.value
            val tag = mSelectLabel.value
            if (defaultUrl != null && defaultUrl.isNotEmpty() && tag != null && tag.isNotEmpty()) {
                //当前封面有值，并且标签有值，开播
                val previewInfo =
                        PreviewInfo(mConversation ?: "", mSelectLabel.value ?: "", mCoverUrl.value!!)
                MLog.info(TAG, "-- getPreviewData data = $previewInfo")
                return Flowable.just(previewInfo)
            }
            // A missing cover is reported before a missing label. For example, with neither set,
            // the user gets the cover tip and "封面图片不存在".
            if (defaultUrl == null || defaultUrl.isEmpty()) {
                mIsShowTipForSetCover.value = true
                // The tip stays for 5 seconds on the MEIPAI flavor and 3 seconds on any other
                // flavor.
                val tipDismissTime = if (Spdt.currentFlavor() is MEIPAI) 5L else 3L
                // Cancels the earlier timer so it cannot hide a tip that a later tap just showed.
                mTimerDisposable?.dispose()
                mTimerDisposable = Single.timer(tipDismissTime, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ mIsShowTipForSetCover.value = false }, { MLog.error(TAG, "-- getPreviewData timer error: $it") })
                // Added to mDisposable so that onCleared stops a timer that is still pending.
                mTimerDisposable?.let {
                    mDisposable.add(it)
                }
                return Flowable.error(PreviewException("封面图片不存在"))
            }
            return when {
                // The cover is known to be set at this point, so a null or empty label is what
                // blocks the start.
                tag == null || tag.isEmpty() -> {
                    Flowable.error(PreviewException("请 添加标签 后再开播"))
                }
                else -> {
                    Flowable.error(PreviewException("未知错误"))
                }
            }
        }
    }


    /**
     * True only for an existing file under 100 * 1024 = 102400 bytes; a path that does not exist
     * counts as not too small.
     */
    private fun pictureSizeTooSmall(imagePath: String): Boolean {
        val imageFile = File(imagePath)
        if (imageFile.exists()) {
            return imageFile.length() < 100 * 1024
        }
        return false
    }

    /**
     * Stops the hide timer, so mIsShowTipForSetCover keeps its current value.
     */
    fun cancelTimer() {
        mTimerDisposable?.dispose()
    }

    /**
     * Saves the uploaded URL if this session produced one, otherwise the current cover, along with
     * the label and conversation.
     */
    fun saveCoverAndLabel() {
        if (mDownloadUrl.isNotEmpty()) {
            CommonPref.instance().putString(COVER_URL, mDownloadUrl)
        } else {
            CommonPref.instance().putString(COVER_URL, mCoverUrl.value)
        }
        CommonPref.instance().putString(LABEL, mSelectLabel.value)
        CommonPref.instance().putString(CONVERSATION, mConversation)
    }

    /**
     * Drops every subscription still held, including the tip timer.
     */
    override fun onCleared() {
        mDisposable.clear()
        super.onCleared()
    }
}
