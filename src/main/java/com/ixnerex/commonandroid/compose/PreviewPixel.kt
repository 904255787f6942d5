package com.ixnerex.commonandroid.compose

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/** A preview on a Pixel-sized device with a background. */
@Preview(showBackground = true, device = Devices.PIXEL)
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS, AnnotationTarget.FUNCTION)
annotation class PreviewPixel
