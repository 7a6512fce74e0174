package com.yy.mobile.pluginstartlive.media.liveparam

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.yylivekit.anchor.Publisher
import com.yy.yylivekit.anchor.VideoParams

import io.reactivex.Single

@DartsRegister(dependent = INormalLiveParamsManager::class)
class PhoneNormalLiveParamsManager : INormalLiveParamsManager {

    @Volatile
    var currentNormalLiveParams: Set<VideoParams>? = null

    override val normalVideoParam: VideoParams? get() {
        // Refreshed from the publisher on every call, so the cached set always reflects the latest
        // query rather than a value from init.
        currentNormalLiveParams = Publisher.getInstance().availableVideoParams
        return currentNormalLiveParams.getFitVideoParams()
    }

    override val normalLiveParam: LiveParam? get() {
        currentNormalLiveParams = Publisher.getInstance().availableVideoParams
        return currentNormalLiveParams.getFitVideoParams().toLiveParam()
    }

    override fun asyncGetNormalLiveParam(): Single<LiveParam?> {
        // The param is computed eagerly on the calling thread; the Single only wraps the result
        // (or an error when there is none) and does no work on subscribe.
        return normalLiveParam?.let { Single.just<LiveParam?>(it) } ?: Single.error(IllegalStateException("no normal live params"))
    }

    override fun unInit() {
        // Clears the cache; the next getter call repopulates it from the publisher.
        currentNormalLiveParams = null
    }


}
