package com.yy.mobile.pluginstartlive

import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Runs the main looper until [done] holds; background work (HTTP, executors) runs meanwhile. */
fun waitFor(what: String = "condition", timeoutMs: Long = 5000, done: () -> Boolean) {
    val start = System.currentTimeMillis()
    while (true) {
        // Idles the main looper each round so posted callbacks run; the 10 ms sleep lets
        // background threads deliver. Throws an AssertionError naming what after timeoutMs.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() - start > timeoutMs) throw AssertionError("timed out waiting for $what")
        Thread.sleep(10)
    }
}

/** Opens the anchor screen the way the host does, after [StartLiveHost.install]. */
fun openAnchorScreen(): ActivityController<AnchorLiveActivity> {
    StartLiveHost.install()
    val controller = Robolectric.buildActivity(AnchorLiveActivity::class.java).setup()
    shadowOf(Looper.getMainLooper()).idle()
    return controller
}
