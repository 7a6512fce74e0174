/*
 * Supplies the ILianmaiView implementation, which wraps the given views in a
 * LianMaiVideoViewForAnchor.
 */
package com.yy.mobile.pluginstartlive.component

import android.view.ViewGroup

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.pluginstartlive.lianmai.ui.ILianmaiVideoView
import com.yy.mobile.pluginstartlive.lianmai.ui.LianMaiVideoViewForAnchor
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceVideoView

@DartsRegister(dependent = ILianmaiView::class)
class PhoneLianmaiView : ILianmaiView {
    /**
     * Each call returns a new instance rather than a shared one.
     */
    override fun getLianmaiView(audienceVideoView: AudienceVideoView, container: ViewGroup): ILianmaiVideoView {
        return LianMaiVideoViewForAnchor(audienceVideoView, container)
    }
}
