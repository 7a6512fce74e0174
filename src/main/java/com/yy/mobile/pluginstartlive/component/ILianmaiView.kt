/*
 * Declares how a lianmai video view is built from an audience video view and its container.
 */
package com.yy.mobile.pluginstartlive.component

import android.view.ViewGroup

import com.yy.mobile.pluginstartlive.lianmai.ui.ILianmaiVideoView
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceVideoView

interface ILianmaiView {
    fun getLianmaiView(audienceVideoView: AudienceVideoView, container: ViewGroup): ILianmaiVideoView
}
