package com.yy.mobile.pluginstartlive.component.cover.preview

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveViewModuleCore
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.pluginstartlive.template.Scene
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent

/**
 * Base for popups on the anchor live screen that close themselves once the live session reaches
 * Scene.LiveEnd.
 */
open class BaseAnchorLiveComponent : BasePopupComponent() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val act = activity ?: return
        // Observes for as long as the popup's view lives. If the core, the view module or the scene
        // is null, nothing is observed and the popup never closes itself.
        getCore(IAnchorLiveViewModuleCore::class.java)?.getAnchorLiveViewModule(act)?.scene?.observe(
                viewLifecycleOwner,
                object : Observer<Scene> {
                    override fun onChanged(value: Scene?) {
                        if (value == Scene.LiveEnd) {
                            dismiss()
                        }
                    }
                })
    }
}
