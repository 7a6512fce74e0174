/*
 * Contract for the live-stream filter core. Getter and setter pairs keep stored settings: the open
 * switch as an Int, the effect table index and a start time for beauty statistics;
 * getBeautifyLevel has no setter here. The other methods apply beauty, thin-face, big-eye, sticker
 * and colour-table effects to a VideoFilter that may be null, or read the current levels back.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview.core

import android.view.MotionEvent

import com.yy.yylivekit.anchor.VideoFilter

/**
 * 手机直播统一滤镜接口
 */
interface IMobileLiveFilterCore {

    /**
     * 存储滤镜是否打开
     */
    fun getOpenSwitch(): Int

    fun setOpenSwitch(openSwitch: Int)

    /**
     * 存储滤镜的类型
     */
    fun getEffectTableIndex(): Int

    fun setEffectTableIndex(effectTableIndex: Int)

    /**
     * 存储美颜等级
     */
    fun getBeautifyLevel(): Int

    /**
     * 统计美颜等级时开始时间
     */
    fun getBeautyStartTimeStatistic(): Long

    /**
     * Paired with getBeautyStartTimeStatistic; this interface fixes no time unit for the Long.
     */
    fun setBeautyStartTimeStatistic(beautyStartTimeStatistic: Long)

    /**
     * 初始化滤镜
     */
    fun init(videoFilter: VideoFilter?)

    /**
     * 设置美颜等级
     */
    fun setBeautyParam(videoFilter: VideoFilter?, value: Int)

    /**
     * 设置滤镜效果
     */
    fun applyEffectTable(videoFilter: VideoFilter?, index: Int)

    /**
     * 关闭滤镜效果
     */
    fun applyNoEffectTable(videoFilter: VideoFilter?)

    /**
     * 获取美颜等级
     */
    fun getBeautyParam(): Int

    /**
     * 设置瘦脸等级
     */
    fun setThinFaceParam(videoFilter: VideoFilter?, value: Int)

    /**
     * 获取瘦脸等级
     */
    fun getThinFaceParam(): Int

    /**
     * 设置大眼等级
     */
    fun setBigEyesParam(videoFilter: VideoFilter?, value: Int)

    /**
     * 获取大眼等级
     */
    fun getBigEyesParam(): Int

    /**
     * 设置贴纸的显示素材
     */
    fun setStickerEffectParam(videoFilter: VideoFilter?, value: Int)

    /**
     * 设置聚光测光等参数
     */
    fun focusLightMetering(event: MotionEvent)

    /**
     * 检查并重置滤镜颜色表
     */
    fun checkFilterColorTable()


}
