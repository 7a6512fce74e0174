package com.yy.mobile.pluginstartlive.startlivecore

import io.reactivex.Flowable

/**
 * Preview-stage work. The cover URL arrives asynchronously through the Flowable.
 */
interface IStartLivePreviewCore {
    /** Uploads the cover photo at [localPath] and emits its URL. */
    fun uploadCover(localPath: String): Flowable<String>
}
