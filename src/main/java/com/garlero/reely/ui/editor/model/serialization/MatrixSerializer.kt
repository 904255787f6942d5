/*
 * Encodes an android.graphics.Matrix as the nine values that getValues returns, in row-major
 * order, using the float array serializer. On decode it builds a new Matrix from those values with
 * setValues.
 */
package com.garlero.reely.ui.editor.model.serialization

import android.graphics.Matrix
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.FloatArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(InternalSerializationApi::class)
object MatrixSerializer : KSerializer<Matrix> {
    override val descriptor: SerialDescriptor = FloatArraySerializer().descriptor

    override fun serialize(encoder: Encoder, value: Matrix) {
        // getValues fills a 3x3 matrix into nine slots, so the array needs all nine.
        val floats = FloatArray(9)
        value.getValues(floats)
        encoder.encodeSerializableValue(FloatArraySerializer(), floats)
    }

    override fun deserialize(decoder: Decoder): Matrix {
        val floats = decoder.decodeSerializableValue(FloatArraySerializer())
        val matrix = Matrix()
        // setValues reads nine entries, so the decoded array must have at least nine.
        matrix.setValues(floats)
        return matrix
    }

}
