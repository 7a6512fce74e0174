/*
 * Response shape for popular labels: a code and message plus a list of labels, each an integer id
 * and a title.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview.entity

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
data class PopularLabelEntity(
        val code: Int,
        val message: String,
        val data: List<PopularLabel>
) {
    @DontProguardClass
    data class PopularLabel(
            val id: Int,
            val title: String
    )
}
