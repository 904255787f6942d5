/*
 * Models one editor clip as a kotlinx-serializable value. It holds a source Uri, a kind, a length
 * in seconds and a kind-specific Config. The Android types Uri, Matrix and RectF are written
 * through custom serializers. Config is sealed, and each subclass has a SerialName, so the encoded
 * form records which one was stored.
 */
package com.garlero.reely.ui.editor.model

import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import com.garlero.reely.ui.editor.model.serialization.MatrixSerializer
import com.garlero.reely.ui.editor.model.serialization.RectFSerializer
import com.garlero.reely.ui.editor.model.serialization.UriSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * The default config is chosen from type at construction: IMAGE gets ImageConfig, while VIDEO and
 * EMPTY both get VideoConfig, so EmptyConfig appears only when passed explicitly.
 */
@Serializable
data class ReelyClip(
    val id: String = UUID.randomUUID().toString(),
    @Serializable(with = UriSerializer::class)
    val uri: Uri,
    val type: Type = Type.VIDEO,
    val duration: Float, //seconds
    val fixed: Boolean =false,
    val config: Config = if(type == Type.IMAGE) Config.ImageConfig() else Config.VideoConfig()
) {

    @Serializable
    sealed class Config{

        @Serializable
        @SerialName("emptyConfig")
        data class EmptyConfig(
            val tst: String = ""
        ): Config()

        /**
         * startTimeMs is a var, so changing it after construction also changes equals and hashCode
         * of this config and of the clip that holds it.
         */
        @Serializable
        @SerialName("videoConfig")
        data class VideoConfig(
            var startTimeMs: Long = 0,
            @Serializable(with = MatrixSerializer::class)
            val transformMatrix: Matrix = Matrix(),

            @Serializable(with = RectFSerializer::class)
            val matrixRect: RectF = RectF()
        ) : Config()

        @Serializable
        @SerialName("imageConfig")
        data class ImageConfig(
            @Serializable(with = MatrixSerializer::class)
            val transformMatrix: Matrix = Matrix(),
            @Serializable(with = RectFSerializer::class)
            val matrixRect: RectF = RectF()
        ) : Config()

    }


    enum class Type {
        IMAGE,
        VIDEO,
        EMPTY
    }

    /**
     * Scales seconds to milliseconds and truncates toward zero, so 2.5 gives 2500 and 1.0004 gives
     * 1000.
     */
    val durationMillis: Long
        get() = (duration * 1000).toLong()
}
