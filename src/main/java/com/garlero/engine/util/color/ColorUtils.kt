package com.garlero.engine.util.color

/**
 * The colour with its alpha replaced by [alpha] (0..1); alpha outside 0..1 is clamped.
 */
fun setColorOpacity(argb: Int, alpha: Float): Int {
    val a = (alpha.coerceIn(0f, 1f) * 255 + 0.5f).toInt()
    return (argb and 0x00FFFFFF) or (a shl 24)
}
