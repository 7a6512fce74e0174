/*
 * Immutable pair of a cover image URL and a flag saying whether that cover has already passed.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview.entity

data class CoverInfo(val alreadyPassed : Boolean, val coverUrl : String)
