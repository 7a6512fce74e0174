package com.yy.mobile.pluginstartlive.template

import android.app.Activity
import android.content.Intent

import com.teldafen.mobile.spdt.annotation.ANCHORHEYTAP
import com.teldafen.mobile.spdt.annotation.ANCHORVIVO
import com.teldafen.mobile.spdt.annotation.SpdtActual
import com.yy.android.small.Small

/**
 * @Description :主播 Activity 的生命周期回调，通过 Small 发送对应的 action
 * 用 Spdt 为 ANCHORVIVO、ANCHORHEYTAP 提供实现
 */
@SpdtActual(values = [ANCHORVIVO::class, ANCHORHEYTAP::class])
class YYAnchorActivityLifecycle : AnchorActivityLifecycle {
    /**
     * Activity 销毁时发送 DESTORY_YYANCHOR_ACTION
     * @param activity Activity 用来发送 action 的 Activity
     */
    override fun onDestroy(activity: Activity) {
        // The action string must match the receiver's registration exactly, including its
        // spelling; changing it silently stops the destroy notification.
        Small.startAction(Intent("DESTORY_YYANCHOR_ACTION"), activity)
    }

    /**
     * Activity 创建时发送 START_YYANCHOR_ACTION
     * @param activity Activity 用来发送 action 的 Activity
     */
    override fun onCreate(activity: Activity) {
        // Sent on every create, so a recreated activity sends the start action again.
        Small.startAction(Intent("START_YYANCHOR_ACTION"), activity)
    }
}
