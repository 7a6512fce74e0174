/*
 * Holds a single process-wide VideoPublisher reference that only set can change, and logs each
 * change; it reads null until set is called.
 */
package com.yy.mobile.pluginstartlive.media.publisher

import com.yy.mobile.util.log.MLog

object VideoPublishHolder {
    var videoPublisher: VideoPublisher? = null
        private set

    fun set(videoPublisher: VideoPublisher?) {
        MLog.info(
            "VideoPublishHolder",
            "setVideoPublisher: ${videoPublisher}"
        )
        this.videoPublisher = videoPublisher
    }
}
