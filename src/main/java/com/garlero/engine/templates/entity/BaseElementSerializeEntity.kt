/*
 * A kotlinx-serializable pairing of an element id with its layout params.
 */
package com.garlero.engine.templates.entity

import kotlinx.serialization.Serializable

@Serializable
data class BaseElementSerializeEntity (
    val id: String,
    val layoutParams: LayoutParamsSerializeEntity,
) {
}
