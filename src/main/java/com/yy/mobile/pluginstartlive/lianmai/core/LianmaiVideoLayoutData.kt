/*
 * Immutable pair of video scale and top margin for lianmai layout.
 */
package com.yy.mobile.pluginstartlive.lianmai.core

data class LianmaiVideoLayoutData (val scale: Float, val marginTop: Int)
