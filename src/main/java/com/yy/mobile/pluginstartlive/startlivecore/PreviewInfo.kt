/*
 * Immutable preview data holder whose three string fields all default to empty.
 */
package com.yy.mobile.pluginstartlive.startlivecore

data class PreviewInfo(
        val mConversation: String = "", val mPopularLabel: String = "",
        val mCoverPath: String = ""
)
