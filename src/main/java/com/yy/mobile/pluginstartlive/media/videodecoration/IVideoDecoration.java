package com.yy.mobile.pluginstartlive.media.videodecoration;

import com.yy.yylivekit.anchor.VideoFilter;

/**
 * Hands out the video filter that beauty, effects and stickers are applied to.
 */
public interface IVideoDecoration {
    /**
     * VideoDecorationImpl returns the SDK's shared filter, so every caller gets the same one.
     */
    VideoFilter getVideoFilter();
}
