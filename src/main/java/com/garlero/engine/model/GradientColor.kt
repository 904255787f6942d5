package com.garlero.engine.model

/**
 * A solid colour (toColor == color) or a two-colour gradient, as ARGB ints. A fully transparent
 * pair means "no colour".
 */
data class GradientColor(val color: Int, val toColor: Int = color) {

    fun isNoColor(): Boolean = color ushr 24 == 0 && toColor ushr 24 == 0

    fun isGradient(): Boolean = color != toColor

    companion object {
        val noColor = GradientColor(0, 0)

        /**
         * The palette offered by the colour pickers: solids first, then gradients.
         */
        val colors: List<GradientColor> = listOf(
            GradientColor(0xFFFFFFFF.toInt()),
            GradientColor(0xFF000000.toInt()),
            GradientColor(0xFF9E9E9E.toInt()),
            GradientColor(0xFFF44336.toInt()),
            GradientColor(0xFFFF9800.toInt()),
            GradientColor(0xFFFFEB3B.toInt()),
            GradientColor(0xFF4CAF50.toInt()),
            GradientColor(0xFF00BCD4.toInt()),
            GradientColor(0xFF2196F3.toInt()),
            GradientColor(0xFF3F51B5.toInt()),
            GradientColor(0xFF9C27B0.toInt()),
            GradientColor(0xFFE91E63.toInt()),
            GradientColor(0xFFFF5F6D.toInt(), 0xFFFFC371.toInt()),
            GradientColor(0xFF2193B0.toInt(), 0xFF6DD5ED.toInt()),
            GradientColor(0xFF8E2DE2.toInt(), 0xFF4A00E0.toInt()),
            GradientColor(0xFF11998E.toInt(), 0xFF38EF7D.toInt()),
        )
    }
}
