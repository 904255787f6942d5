package com.garlero.engine.scene.composition.templates

/**
 * A composition that has more than one arrangement of its parts.
 */
interface DesignChangeableTemplate {
    /**
     * Moves on to the next arrangement.
     */
    fun switchDesign()
}
