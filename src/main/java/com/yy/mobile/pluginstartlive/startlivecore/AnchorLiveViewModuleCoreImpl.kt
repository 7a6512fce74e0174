package com.yy.mobile.pluginstartlive.startlivecore

import android.app.Activity
import android.content.Context
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.pluginstartlive.BaseAnchorLiveViewModule
import com.yy.mobile.pluginstartlive.MeiPaiAnchorLiveViewModule
import java.lang.ref.WeakReference

/**
 * Keeps the anchor activity on screen and hands out its activity-scoped view module.
 */
@DartsRegister(dependent = IAnchorLiveViewModuleCore::class)
class AnchorLiveViewModuleCoreImpl : IAnchorLiveViewModuleCore {
    /**
     * Held weakly so a finished activity can still be collected; the getter then yields null.
     */
    private var activityRef: WeakReference<Activity>? = null

    override var currentAnchorLiveActivity: Activity?
        get() = activityRef?.get()
        set(value) {
            // Setting null clears the reference instead of wrapping null, so a cleared activity
            // and an unset one both read as null.
            activityRef = value?.let { WeakReference(it) }
        }

    /** The view module of [context] (a FragmentActivity), or of the current activity when null. */
    override fun getAnchorLiveViewModule(context: Context?): BaseAnchorLiveViewModule? =
            (context ?: currentAnchorLiveActivity)?.let { MeiPaiAnchorLiveViewModule.get(it) }
}
