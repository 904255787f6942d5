package com.garlero.engine.templates.entity

import android.view.Gravity
import kotlinx.serialization.Serializable

/**
 * The serialized form of a LayoutParams.
 */
@Serializable
data class LayoutParamsSerializeEntity(
    val gravity: Int = Gravity.CENTER,
    val marginLeft: Float = 0f,
    val marginRight: Float = 0f,
    val marginTop: Float = 0f,
    val marginBottom: Float = 0f
)
