/*
 * Encodes a RectF as a four-float array in the order left, top, right, bottom. Decoding reads the
 * same positions back into a new RectF.
 */
package com.garlero.reely.ui.editor.model.serialization

import android.graphics.RectF
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.FloatArraySerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object RectFSerializer : KSerializer<RectF> {
    override val descriptor: SerialDescriptor = String.serializer().descriptor

    override fun serialize(encoder: Encoder, value: RectF) {
        val floats = floatArrayOf(value.left, value.top, value.right, value.bottom)
        encoder.encodeSerializableValue(FloatArraySerializer(), floats)
    }

    override fun deserialize(decoder: Decoder): RectF {
        val floats = decoder.decodeSerializableValue(FloatArraySerializer())
        // Indices 0 to 3 are read directly, so a decoded array with fewer than four values throws.
        return RectF(floats[0], floats[1], floats[2], floats[3])
    }

}
