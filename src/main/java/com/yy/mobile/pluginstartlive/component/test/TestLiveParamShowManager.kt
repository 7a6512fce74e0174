package com.yy.mobile.pluginstartlive.component.test

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.pluginstartlive.media.liveparam.LiveParamManager
import com.yy.mobile.pluginstartlive.media.publisher.VideoPublishHolder
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveViewModuleCore
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import java.lang.ref.WeakReference

/**
 * Debug panel: a small text on the current anchor activity with the live params. Shown only in
 * debuggable builds; a tap on it reads the params again.
 */
object TestLiveParamShowManager {

    /**
     * Weak, so the panel never keeps an activity alive after it is destroyed.
     */
    private var panel: WeakReference<TextView>? = null

    fun showLiveParamPanel() {
        // Non-debuggable builds stop here and never touch the views.
        if (!BasicConfig.getInstance().isDebuggable()) return
        // With no current anchor activity, or no content view, nothing is shown.
        val act = getCore(IAnchorLiveViewModuleCore::class.java)?.currentAnchorLiveActivity ?: return
        val content = act.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Any earlier panel is removed first, even one on another activity, so at most one panel
        // exists.
        hideLiveParamPanel()
        val tv = TextView(act).apply {
            setTextColor(Color.WHITE)
            // Black at alpha 0x80, about half transparent, so the preview stays visible behind the
            // text.
            setBackgroundColor(0x80000000.toInt())
            textSize = 10f
            text = paramText()
            setOnClickListener { text = paramText() }
        }
        // Placed in the bottom-start corner of the content.
        content.addView(tv, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.BOTTOM))
        panel = WeakReference(tv)
        // Read again once the presenter (started after the activity's onCreate) has set the publisher.
        tv.post { tv.text = paramText() }
    }

    /** Removes the panel; it is kept by reference, as the activity is no longer current by then. */
    fun hideLiveParamPanel() {
        // A panel already taken out of its parent is skipped; the reference is cleared either way.
        panel?.get()?.let { (it.parent as? ViewGroup)?.removeView(it) }
        panel = null
    }

    /**
     * Shows only whether a publisher is set, not which one.
     */
    private fun paramText() = "normal: ${LiveParamManager.currentNormalLiveParam}\n" +
            "current: ${LiveParamManager.currentLiveParams}\n" +
            "transMic: ${LiveParamManager.transMicLiveParam}\n" +
            "publisher: ${if (VideoPublishHolder.videoPublisher != null) "set" else "none"}"
}
