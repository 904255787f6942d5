package com.garlero.engine.scene.background

import com.garlero.engine.scene.BasicStageElement

/**
 * An element that is the stage's background; it is left out of the layers list.
 */
abstract class StageBackgroundElement(w: Float, h: Float) : BasicStageElement(w, h)
