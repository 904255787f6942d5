/*
 * Encodes a Uri as its string form and decodes it back with Uri.parse, so the value travels as
 * plain text.
 */
package com.garlero.reely.ui.editor.model.serialization

import android.net.Uri
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UriSerializer : KSerializer<Uri> {
    override val descriptor: SerialDescriptor = String.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Uri) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): Uri {
        // Uri.parse does not validate its input, so malformed text becomes a Uri here instead of
        // failing.
        return Uri.parse(decoder.decodeString())
    }

}
