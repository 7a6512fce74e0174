package com.yy.mobile.pluginstartlive.media.videodecoration

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.yylivekit.anchor.VideoFilter

/**
 * The video filter is the SDK's shared one.
 */
@DartsRegister(dependent = IVideoDecoration::class)
class VideoDecorationImpl : IVideoDecoration {
    /**
     * The shared SDK instance, not a new filter per call.
     */
    override fun getVideoFilter(): VideoFilter = VideoFilter.getInstance()
}
