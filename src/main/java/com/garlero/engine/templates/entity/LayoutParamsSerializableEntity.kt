/*
 * Converts LayoutParams to and from its serializable entity, copying gravity and the four margins
 * field by field in the same order.
 */
package com.garlero.engine.templates.entity

import com.garlero.engine.scene.LayoutParams

internal fun LayoutParams.toSerializable() : LayoutParamsSerializeEntity {
    return LayoutParamsSerializeEntity(
        gravity, marginLeft, marginRight, marginTop, marginBottom
    )
}

internal fun LayoutParamsSerializeEntity.toLayoutParams() : LayoutParams {
    return LayoutParams(
        gravity, marginLeft, marginRight, marginTop, marginBottom
    )
}
