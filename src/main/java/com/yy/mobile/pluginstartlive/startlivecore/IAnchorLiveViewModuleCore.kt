/*
 * Exposes the recorded current anchor live Activity and looks up a BaseAnchorLiveViewModule,
 * optionally for a given context.
 */
package com.yy.mobile.pluginstartlive.startlivecore

import android.app.Activity
import android.content.Context

import com.yy.mobile.pluginstartlive.BaseAnchorLiveViewModule

interface IAnchorLiveViewModuleCore {
    var currentAnchorLiveActivity: Activity?
    fun getAnchorLiveViewModule(context: Context? = null): BaseAnchorLiveViewModule?
}
