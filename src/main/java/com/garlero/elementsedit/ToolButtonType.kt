package com.garlero.elementsedit

/**
 * The look of the element tool buttons, one per app of the family.
 */
enum class ToolButtonType {
    FONTLY, ODDY, PIXIE, SIDLY, REELY, BOOMERANG, GIFMAKER
}
