/*
 * Sends two fixed start-live statistic events through the statistic core: one when the anchor
 * enters the live page and one when the live starts.
 */
package com.yy.mobile.pluginstartlive.component.viewmodule

import com.teldafen.mobile.spdt.annotation.MEIPAI
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.statistic.IHiidoStatisticNewCore

object StartLiveHiidoStatic {
    fun onEnterLive() = report("10301", "0001")

    fun onStartLive() = report("10302", "0001")

    /**
     * Throws a NullPointerException if the statistic core lookup returns null.
     */
    private fun report(event: String, label: String): Unit = ICoreManagerBase.getCore(IHiidoStatisticNewCore::class.java)
            .sendEventStatistic(MEIPAI::class.java, event, label)
}
