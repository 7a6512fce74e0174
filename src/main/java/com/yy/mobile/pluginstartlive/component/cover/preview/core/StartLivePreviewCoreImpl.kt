/*
 * Uploads a local cover image as a two-step Rx chain. A token is requested for the file's name,
 * and once it arrives the photo is uploaded with that token, whose Flowable becomes the result. An
 * empty or null token ends the chain with a PreviewException instead of uploading.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview.core

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.pluginstartlive.startlivecore.IStartLivePreviewCore
import com.yy.mobile.pluginstartlive.viewmodel.PreviewException
import com.yy.mobile.ui.utils.StringUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.Photo
import com.yymobile.core.upload.IBs2Core

import io.reactivex.Flowable

import java.io.File

@DartsRegister(dependent = IStartLivePreviewCore::class)
class StartLivePreviewCoreImpl : IStartLivePreviewCore {
    companion object {
        const val TAG = "StartLivePreviewCoreImpl"
    }

    override fun uploadCover(localPath: String): Flowable<String> {
        // A missing file yields an empty name, which is still sent to the token request.
        val name = generateFileName(localPath)
        return ICoreManagerBase.getCore(IBs2Core::class.java).getBs2TokenReq(name).flatMap { token ->
            val result = token.ret.intValue()
            val tmpToken = token.token
            MLog.info(TAG, "-- StartLivePreviewCoreImpl result = $result, token = $tmpToken")
            if (!StringUtil.isNullOrEmpty(tmpToken)) {
                val photo = Photo().also {
                    it.photoFile = File(localPath)
                    it.token = tmpToken
                }
                CoreFactory.getCore(IBs2Core::class.java).uploadPhoto(photo)
            } else {
                // Emitting an error keeps this flatMap branch typed as Flowable<String> for
                // subscribers.
                Flowable.error<String>(PreviewException("网络不给力"))
            }
        }
    }

    private fun generateFileName(filePath: String): String {
        val file = File(filePath)
        return if (file.exists()) file.name else ""
    }
}
