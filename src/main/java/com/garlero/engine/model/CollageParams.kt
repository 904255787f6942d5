package com.garlero.engine.model

/**
 * A collage layout (by id) and the width of the dividers between its cells.
 */
data class CollageParams(val id: Int, val dividerWidth: Float = 0f)

/**
 * A collage template as the collage picker hands it over.
 */
data class StoryTemplateDataWrapper(val params: CollageParams)
