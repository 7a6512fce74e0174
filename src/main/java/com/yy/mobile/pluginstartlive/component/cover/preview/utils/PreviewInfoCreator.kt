/*
 * Process-wide holder for a cover path, a conversation string and a popular label, each read and
 * written through plain getters and setters.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview.utils

/**
 * 在单例中保存封面路径、conversation 和 popularLabel
 */
object PreviewInfoCreator {
    /**
     * Each value is empty until its setter is called, and is shared by every caller.
     */
    private var mCoverPath: String = ""
    private var mConversation: String = ""
    private var mPopularLabel: String = ""

    fun setCoverPath(path: String) {
        mCoverPath = path
    }

    fun getCoverPath(): String {
        return mCoverPath
    }

    fun setConversation(conversation: String) {
        mConversation = conversation
    }

    fun getConversation(): String {
        return mConversation
    }

    fun setPopularLabel(popularLabel: String) {
        mPopularLabel = popularLabel
    }

    fun getPopularLabel(): String {
        return mPopularLabel
    }
}
