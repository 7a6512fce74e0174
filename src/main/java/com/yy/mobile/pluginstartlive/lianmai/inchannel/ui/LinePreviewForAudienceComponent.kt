package com.yy.mobile.pluginstartlive.lianmai.inchannel.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.ui.basicchanneltemplate.component.Component

/**
 * In-channel link-mic preview for the audience side. Registered with the component factory, but no
 * container config places it; it shows an empty view.
 */
class LinePreviewForAudienceComponent : Component<MvpPresenter<MvpView>, MvpView>() {
    /**
     * A new, empty View each time, so nothing shows even where a config places the component.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            View(inflater.context)
}
