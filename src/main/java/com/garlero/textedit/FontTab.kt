package com.garlero.textedit

/**
 * The tabs of the font grid: plain fonts, colour (calligraphy) fonts, the user's fonts and the
 * starred ones.
 */
enum class FontTab {
    ART,
    CALLIGRAPHY,
    CUSTOM_FONTS,
    STARRED
}
