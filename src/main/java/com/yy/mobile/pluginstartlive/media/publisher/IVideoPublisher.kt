package com.yy.mobile.pluginstartlive.media.publisher

import com.yy.mobile.pluginstartlive.media.publisher.listener.PublishVideoParamsEventListener

/**
 * A publisher whose video events can be listened to.
 */
interface IVideoPublisher {
    /**
     * VideoPublisher keeps listeners in a set, so adding the same one twice registers it once.
     */
    fun addPublishVideoParamsEventListener(listener: PublishVideoParamsEventListener)

    fun removePublishVideoParamsEventListener(listener: PublishVideoParamsEventListener)
}
