package com.yy.mobile.pluginstartlive.media.publisher.listener

/**
 * Result of a publish start; a failure may also come later, after success (the stream dropped).
 */
interface PublishResultListener {
    fun onPublishSuccess()

    /**
     * streamType, code and msg come unchanged from the SDK's publish listener; msg may be null.
     */
    fun onPublishFail(streamType: Int, code: Int, msg: String?)
}
