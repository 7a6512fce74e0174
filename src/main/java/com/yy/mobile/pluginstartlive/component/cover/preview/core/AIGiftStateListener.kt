package com.yy.mobile.pluginstartlive.component.cover.preview.core

/**
 * Ai手势礼物播放监听
 */
interface AIGiftStateListener {
    /**
     * AI礼物停止监听
     */
    fun onStop()
}
