/*
 * Downloads zip archives through RequestManager and unpacks them. The generic path unzips into a
 * caller-given directory. The sticker path unpacks each archive into external storage under
 * mpyy/stickers/<id>, then clears the LOW level of IStickerFilterCore and applies that directory
 * at the same level. A concurrent set of ids marks stickers in flight. An id is added before the
 * request is submitted and again on each progress tick. It is removed on success, on unzip
 * failure, on network error, or when the sticker directory already exists.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview.utils

import android.os.Environment
import android.text.TextUtils

import com.yy.mobile.http.ProgressListener
import com.yy.mobile.http.RequestManager
import com.yy.mobile.http.ResponseErrorListener
import com.yy.mobile.http.ResponseListener
import com.yy.mobile.pluginstartlive.component.cover.preview.core.IStickerFilterCore
import com.yy.mobile.pluginstartlive.component.cover.preview.core.LevelOfEffect
import com.yy.mobile.util.FileUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet

/**
 * AI相关素材下载工具类
 */
object AIFileDownloadHelper {

    /**
     * Public and shared by isReadyDownload and downloadStickerFile, so changing it moves where
     * both look for stickers.
     */
    const val STICKER_DIR = "stickers"
    private const val TAG = "AIFileDownloadHelper"

    //素材下载列表,用来暂存正在下载的素材的id
    private val downloadingList = CopyOnWriteArraySet<Int>()

    /**
     * 下载并解压目标文件
     */
    fun downloadAndUnzipFile(url: String?, path: String?) {
        MLog.info(TAG, "downloadAndUnzipFile. url = $url, path = $path")
        // A null or empty url or path returns silently, with nothing but the log line above.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return
        }
        // The archive is saved inside the target directory, so path "/a/b" downloads to
        // "/a/b/table.zip" and unpacks into "/a/b".
        val realFilePath = path + File.separator + "table.zip"
        RequestManager.instance().submitDownloadRequest(
                url!!,
                realFilePath,
                { response ->
                    try {
                        // If unzip throws IOException, the delete below is skipped and table.zip
                        // stays on disk.
                        FileUtil.unzip(realFilePath, path, "")
                        File(realFilePath).delete()
                        MLog.info(TAG, "downloadAndUnzipFile. download and unzip success")
                    } catch (e: IOException) {
                        MLog.error(TAG, "downloadAndUnzipFile. Unzip file error : $e ,realFilePath = $realFilePath")
                    }
                },
                { error ->
                    MLog.error(TAG, "downloadAndUnzipFile. error : $error")
                },
                { progressInfo ->
                },
                false,
                false)
    }

    /**
     * 判断素材是否已经下载并解压到手机上
     */
    fun isReadyDownload(id: Int): Boolean {
        // Resolves to <external storage>/mpyy/stickers/<id>, so id 42 gives
        // ".../mpyy/stickers/42". Any existing file or directory at that path counts as ready.
        val stickerPath = Environment.getExternalStorageDirectory().absolutePath +
                File.separator +
                "mpyy" +
                File.separator +
                STICKER_DIR +
                File.separator +
                id
        val file = File(stickerPath)
        return file.exists()
    }

    /**
     * 下载素材并加载到滤镜
     * @param url 下载地址
     * @param id 素材ID
     * @param responseListener 下载结果回调
     * @param responseErrorListener 下载错误异常回调
     * @param progressListener 下载进度监听
     */
    fun downloadStickerFile(
            url: String?,
            id: Int,
            responseListener: ResponseListener<String>,
            responseErrorListener: ResponseErrorListener,
            progressListener: ProgressListener) {
        MLog.info(TAG, "-- downloadStickerFile url = $url, id = $id")
        // Only null is rejected; an empty url goes on. None of the listeners is called on this
        // early return.
        if (url == null) {
            return
        }

        // 素材目录
        val mpyyPath = Environment.getExternalStorageDirectory().absolutePath +
                File.separator +
                "mpyy" +
                File.separator
        // Ends with a separator so the id can be appended directly when building unZipPath.
        val stickerPath = mpyyPath + STICKER_DIR + File.separator

        //先创建根目录
        val mpyyDir = File(mpyyPath)
        // mkdir creates a single level, so mpyy must exist before stickers can be created beneath
        // it. Both return values are ignored.
        if (!mpyyDir.exists()) {
            mpyyDir.mkdir()
        }
        //确保文件夹的存在
        val stickerDir = File(mpyyDir.absolutePath + File.separator + STICKER_DIR)
        if (!stickerDir.exists()) {
            stickerDir.mkdir()
        }

        //--- 下载单个素材
        val resDirPath = stickerDir.absolutePath + File.separator
        // Takes everything after the last '/', so "a/b/abc.zip" gives "abc.zip". With no '/',
        // lastIndexOf returns -1 and the whole url is used.
        val zipName = url.substring(url.lastIndexOf("/") + 1, url.length)
        val zipPath = resDirPath + zipName
        val zipFile = File(zipPath)
        // Removes an archive of the same name left by an earlier attempt before reuse.
        if (zipFile.exists()) {
            zipFile.delete()
        }

        // Cached branch: the response callback runs synchronously with the id as a string, before
        // the effect is applied.
        if (isReadyDownload(id)) {
            //第一次下载完成了，就直接加载到sdk里面，然后进行回调就完了
            val unZipPath = stickerPath + id
            responseListener.onResponse(id.toString())

            // The LOW level is cleared and then set to the unpacked directory; the download
            // callback uses the same order.
            ICoreManagerBase.getCore(IStickerFilterCore::class.java)
                    .cleanEffect(LevelOfEffect.LOW)
            ICoreManagerBase.getCore(IStickerFilterCore::class.java)
                    .setEffectByLevel(unZipPath, LevelOfEffect.LOW)
            // Clears any in-flight mark left on this id by an earlier request.
            removeDownloadingItem(id)
        } else {
            //第一次下载，就继续下载
            //将下载的素材的id放入准备下载的列表中
            addDownloadingItem(id)
            RequestManager.instance().submitDownloadRequest(
                    url,
                    zipPath,
                    { response ->
                        val unZipPath = stickerPath + id
                        try {
                            //在这里下载完，就将列表中的准备下载的素材删除，
                            MLog.info(TAG, "-- downloadStickerFile download complete id = $id")
                            // Unpacks into stickers/<id>, the path isReadyDownload checks, so
                            // later calls take the cached branch. The zip itself is not deleted
                            // here.
                            FileUtil.unzip(zipFile, unZipPath, "")
                            MLog.info(TAG, "-- downloadStickerFile unZipPath = $unZipPath, id = $id")

                            responseListener.onResponse(id.toString())
                            ICoreManagerBase.getCore(IStickerFilterCore::class.java)
                                    .cleanEffect(LevelOfEffect.LOW)
                            ICoreManagerBase.getCore(IStickerFilterCore::class.java)
                                    .setEffectByLevel(unZipPath, LevelOfEffect.LOW)
                            removeDownloadingItem(id)
                        } catch (e: IOException) {
                            MLog.error(TAG, "-- downloadStickerFile unzip error msg: $e")
                            // On unzip failure, neither listener is called. The partial directory
                            // is deleted so isReadyDownload won't report this id as ready.
                            removeDownloadingItem(id)
                            try {
                                FileUtil.delete(unZipPath)
                            } catch (e: Exception) {
                                MLog.error(TAG, "-- downloadStickerFile delete file error msg: $e")
                            }
                        }
                    },
                    { error ->
                        //如果网络异常，就从列表中删除掉正在下载的id
                        MLog.error(TAG, "-- downloadStickerFile error = ${error.message}, id = $id")
                        // Removes the mark before forwarding the error, so callers see
                        // isDownloading false inside the error callback.
                        removeDownloadingItem(id)
                        responseErrorListener.onErrorResponse(error)
                    },
                    { progressInfo ->
                        MLog.info(TAG, "-- downloadStickerFile progress = ${progressInfo.progress / progressInfo.total.toDouble()}, id = $id")
                        progressListener.onProgress(progressInfo)
                        // Re-adds the id on every tick, so a mark removed elsewhere during the
                        // download comes back until the success or error callback removes it.
                        addDownloadingItem(id)
                    },
                    false,
                    true)
        }
    }

    //移除列表中准备下载的素材Id
    internal fun removeDownloadingItem(id: Int) {
        MLog.info(TAG, "removeDownloadingItem: remove id -> $id")
        // Removing an absent id does nothing.
        downloadingList.remove(id)
    }

    //向列表中添加准备下载的素材Id
    internal fun addDownloadingItem(id: Int) {
        MLog.info(TAG, "addDownloadingItem: add id -> $id")
        // The set ignores duplicates, so repeated adds from progress ticks keep a single entry.
        downloadingList.add(id)
    }

    /**
     * True from the add before submission until a completion or error callback removes the id.
     */
    fun isDownloading(id: Int): Boolean {
        return downloadingList.contains(id)
    }
}
