/*
 * Registers as the IVideoFilterCore implementation and forwards init to the VideoFilterManager
 * singleton, the same instance StickerFilterCoreImpl uses for gift-stop listeners.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview.core

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.VideoFilterManager
import com.yy.mobile.pluginstartlive.startlivecore.IVideoFilterCore

@DartsRegister(dependent = IVideoFilterCore::class)
class VideoFilterCoreImpl : IVideoFilterCore {

    companion object {
        const val TAG = "VideoFilterCoreImpl"
    }

    override fun init() {
        VideoFilterManager.getInstance().init()
    }
}
