package com.yy.mobile.pluginstartlive.media.liveparam

import com.yy.yylivekit.anchor.VideoParams

import io.reactivex.Single

interface INormalLiveParamsManager {

    /**
     * Null when no normal live parameters are known yet.
     */
    val normalLiveParam: LiveParam?

    val normaVideoParam: VideoParams?

    fun asyncGetNormalLiveParam(): Single<LiveParam?>

    /**
     * Called from LiveParamManager.unInit when the business exits.
     */
    fun unInit()
}
