package com.yy.mobile.pluginstartlive.template

import android.app.Activity

/** Flavour hook told when the anchor activity is created and destroyed (supplied through Spdt). */
interface AnchorActivityLifecycle {
    fun onCreate(activity: Activity)
    fun onDestroy(activity: Activity)
}

/** The MEIPAI flavour's lifecycle: nothing to announce. */
open class BaseAnchorActivityLifecycle : AnchorActivityLifecycle {
    /**
     * Both hooks are empty, so this flavour sends no broadcast on create or destroy.
     */
    override fun onCreate(activity: Activity) {}
    override fun onDestroy(activity: Activity) {}
}
