/*
 * Logs each video upload report and warns the user with a toast when the network looks poor,
 * throttled by one stored timestamp.
 */
package com.yy.mobile.pluginstartlive.startlivecore

import com.yy.mobile.pluginstartlive.media.publisher.listener.PublishVideoParamsEventListenerAdapter
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.util.log.MLog

/**
 * 监听推流参数状态
 */
class VideoPublishRttMonitor : PublishVideoParamsEventListenerAdapter() {
    companion object {
        private const val TAG = "VideoPublishRttMonitor"
    }

    /**
     * Starts at -1, so the first poor report always passes the 30-second check.
     */
    private var lastShowLossToast = -1L

    override fun onVideoUploadInfoEvent(packetLossRate: Int, rtt: Int) {
        super.onVideoUploadInfoEvent(packetLossRate, rtt)
        MLog.info(TAG, "onVideoUploadLinkLossRate rtt = $rtt, loss rate = $packetLossRate")
        val now = System.currentTimeMillis()
        // Either limit alone is enough: rtt 200 with 20% loss still counts as poor.
        if (rtt >= 600 || packetLossRate >= 15) {
            // A poor report within 30 s of the last toast is only logged; 29,999 ms is skipped.
            if (now - lastShowLossToast >= 30 * 1000) {
                lastShowLossToast = now
                SingleToastUtil.showToast("当前网络状况欠佳，有可能影响直播效果，请检查网络", 5 * 1000L)
            }

        }
    }
}
