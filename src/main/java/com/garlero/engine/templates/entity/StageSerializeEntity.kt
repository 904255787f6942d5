/*
 * Serializable snapshot of a stage: integer viewport size plus its serialized elements.
 */
package com.garlero.engine.templates.entity

import kotlinx.serialization.Serializable

@Serializable
data class StageSerializeEntity(
    val viewPortWidth: Int,
    val viewPortHeight: Int,
    val elements: List<StageElementSerializeEntity>
)
