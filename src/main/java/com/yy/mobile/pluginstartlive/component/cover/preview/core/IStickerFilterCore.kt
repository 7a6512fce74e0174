package com.yy.mobile.pluginstartlive.component.cover.preview.core

/**
 * 贴纸滤镜功能的接口
 */
interface IStickerFilterCore {
    /**
     * 开启Ai礼物贴纸
     *
     * @param path 素材路径
     * @param listener ai礼物停止后调用
     */
    fun setAIGiftEffect(path: String, listener: AIGiftStateListener?)

    /**
     * 清除Ai礼物贴纸,恢复最高等级的贴纸效果
     */
    fun cleanAIGiftEffect()

    /**
     * 设置对应等级的贴纸效果
     */
    fun setEffectByLevel(path: String, level: LevelOfEffect)

    /**
     * 清除对应等级的贴纸效果
     */
    fun cleanEffect(level: LevelOfEffect)

    /**
     * 重置所有贴纸状态
     */
    fun cleanAll()
}
