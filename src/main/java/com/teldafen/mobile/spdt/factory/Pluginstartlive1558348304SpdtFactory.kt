/*
 * Chooses the AnchorActivityLifecycle implementation for the current Spdt flavor. create()
 * compares the flavor object's class with three flavor annotation types and builds a new instance
 * for the one that matches. SpdtIndex registers the factory under the lifecycle interface's class
 * name.
 */
package com.teldafen.mobile.spdt.factory

import com.teldafen.mobile.spdt.Spdt
import com.teldafen.mobile.spdt.SpdtExpectToActualFactory
import com.teldafen.mobile.spdt.annotation.ANCHORHEYTAP
import com.teldafen.mobile.spdt.annotation.ANCHORVIVO
import com.teldafen.mobile.spdt.annotation.MEIPAI
import com.teldafen.mobile.spdt.annotation.SpdtIndex
import com.yy.mobile.pluginstartlive.template.AnchorActivityLifecycle
import com.yy.mobile.pluginstartlive.template.BaseAnchorActivityLifecycle
import com.yy.mobile.pluginstartlive.template.YYAnchorActivityLifecycle

@SpdtIndex(clsName = "com.yy.mobile.pluginstartlive.template.AnchorActivityLifecycle")
class Pluginstartlive1558348304SpdtFactory : SpdtExpectToActualFactory<AnchorActivityLifecycle> {

    override fun create(): AnchorActivityLifecycle? {
        val clazz = Spdt.currentFlavor()::class
        when (clazz) {
          MEIPAI::class ->return BaseAnchorActivityLifecycle()
          ANCHORVIVO::class ->return YYAnchorActivityLifecycle()
          ANCHORHEYTAP::class ->return YYAnchorActivityLifecycle()
        }

        // Any other flavor gets null, so callers must handle a missing lifecycle.
        return null
    }
}
