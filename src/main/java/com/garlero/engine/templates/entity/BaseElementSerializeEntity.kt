package com.garlero.engine.templates.entity

import kotlinx.serialization.Serializable

@Serializable
internal data class BaseElementSerializeEntity (
    val id: String,
    val layoutParams: LayoutParamsSerializeEntity,
) {
}
