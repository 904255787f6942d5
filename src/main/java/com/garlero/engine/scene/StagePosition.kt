package com.garlero.engine.scene

/**
 * A place on the stage for an element's centre.
 */
sealed class StagePosition {
    /**
     * Fractions of the stage size: (0.5, 0.5) is the centre.
     */
    data class Relative(val x: Float, val y: Float) : StagePosition()
}
