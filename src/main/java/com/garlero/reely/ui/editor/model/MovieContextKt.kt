/*
 * Declares the serializers module that lets the editor model serialize Matrix and Uri fields. Also
 * maps gallery resource types to clip types and each clip type to its default config.
 */
@file:JvmName("MovieContextKt")

package com.garlero.reely.ui.editor.model

import android.graphics.Matrix
import android.net.Uri
import com.garlero.choosemedia.ui.GalleryResourceType
import com.garlero.reely.ui.editor.model.serialization.MatrixSerializer
import com.garlero.reely.ui.editor.model.serialization.UriSerializer
import kotlinx.serialization.modules.SerializersModule

/**
 * A format must be built with this module before it can encode fields marked contextual of these
 * two types.
 */
val movieContextSerializerModule = SerializersModule {
    contextual(Matrix::class, MatrixSerializer)
    contextual(Uri::class, UriSerializer)
}

fun GalleryResourceType.toReelyClipType(): ReelyClip.Type {
    return when (this) {
        GalleryResourceType.IMAGE -> ReelyClip.Type.IMAGE
        GalleryResourceType.VIDEO -> ReelyClip.Type.VIDEO
    }
}

/**
 * Each call builds a new config from its no-argument constructor.
 */
fun ReelyClip.Type.defConfig(): ReelyClip.Config {
    return when (this) {
        ReelyClip.Type.VIDEO -> ReelyClip.Config.VideoConfig()
        ReelyClip.Type.IMAGE -> ReelyClip.Config.ImageConfig()
        ReelyClip.Type.EMPTY -> ReelyClip.Config.EmptyConfig()
    }
}
