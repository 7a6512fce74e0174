/*
 * Callbacks for a download-and-unzip job: full success, unzip failure, download failure, and
 * progress.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview.utils

import com.yy.mobile.http.ProgressInfo

interface DownloadAndUnzipListener {
    fun onDownloadAndUnzipSuccess()

    fun onDownloadedButUnzipFail()

    fun onDownloadFail()

    fun onDownloadProgress(progressInfo: ProgressInfo)
}
