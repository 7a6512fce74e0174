/*
 * Declares the lifecycle of a video view: set it up, switch it into and out of 连麦 mode, resume,
 * pause and release it.
 */
package com.yy.mobile.pluginstartlive.lianmai.ui

interface ILianmaiVideoView {

    /**
     * 初始化视频
     */
    fun initVideoView()

    /**
     * 控制视频进入连麦模式
     */
    fun toLianMaiMode()

    /**
     * 控制视频退出连麦模式
     */
    fun toUnLianMaiMode()

    /**
     * 控制视频进入前台
     */
    fun resume()

    /**
     * 控制视频进入后台
     */
    fun pause()

    /**
     * 释放视频
     */
    fun release()
}
