package com.garlero.engine.scene.sticker

/**
 * Where a sticker's picture comes from: the sticker catalogue, the user's media, a doodle.
 */
enum class StickerType {
    STICKER,
    MEDIA,
    DOODLE
}

fun StageSticker.setType(type: StickerType) {
    stickerType = type
}

val StageSticker.type: StickerType
    get() = stickerType

/**
 * A shape a sticker is clipped to: [value] 0..1 is the corner radius as a part of half the
 * shorter side (ROUNDED).
 */
enum class ClipType {
    NONE,
    CIRCLE,
    ROUNDED
}

data class ElementClipConfig(val type: ClipType, val value: Float)
