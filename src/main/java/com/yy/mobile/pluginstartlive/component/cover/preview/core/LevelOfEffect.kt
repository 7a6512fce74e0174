/*
 * Sticker priorities; StickerFilterCoreImpl displays the highest value currently stored.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview.core

enum class LevelOfEffect(val value: Int) {
    LOWER(0),
    LOW(1),
    MIDDLE(2),
    HIGH(3)
}
