package com.yy.mobile.pluginstartlive.template.meipai.container

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer
import com.yy.mobile.pluginstartlive.R

/** Preview scene: top bar, cover, start button and the label panel over them. */
class MPLivePreviewComponentContainer : AbstractComponentContainer() {
    /**
     * Each scene's container differs only in its layout. All three are built by reflection, so
     * each needs a no-arg constructor.
     */
    override fun getLayoutId() = R.layout.mp_live_preview_container
}

/** Live room scene: the second-mic video. */
class MPLiveFormalComponentContainer : AbstractComponentContainer() {
    override fun getLayoutId() = R.layout.mp_live_formal_container
}

/** End scene: no components. */
class MPLiveEndComponentContainer : AbstractComponentContainer() {
    override fun getLayoutId() = R.layout.mp_live_end_container
}
