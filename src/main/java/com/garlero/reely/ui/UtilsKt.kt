@file:JvmName("UtilsKt")

package com.garlero.reely.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.garlero.reely.data.appwrite.AppwriteRepo
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.ixnerex.commonandroid.ui.components.DataSourceFactory
import com.ixnerex.commonandroid.ui.components.angledGradientBackground

/**
 * Every created data source sends the Appwrite project header that AppwriteRepo sends. Being a
 * var, it can be reassigned for all callers.
 */
var reelyHttpDataSourceFactory = DataSourceFactory {
    DefaultHttpDataSource.Factory().createDataSource().apply {
        setRequestProperty(AppwriteRepo.APP_WRITE_HTTP_HEADER_KEY, AppwriteRepo.APP_WRITE_HTTP_HEADER_VALUE)
    }
}

/**
 * The same alpha is applied to all three colour stops.
 */
@Composable
fun Modifier.reelyGradientBackground(angle: Float = 45f, alpha: Float = 1f): Modifier = this.then(
    angledGradientBackground(
        listOf(
            Color(0xFFF10C0C).copy(alpha = alpha),
            Color(0xFFFF289C).copy(alpha = alpha),
            Color(0xFFDB00FF).copy(alpha = alpha),
        ),
        angle
    )
)

fun Float.formatDuration(): String {
    // One decimal in the default locale, so 12.34f gives "12.3", or "12,3" where comma is the
    // decimal separator.
    return String.format("%.1f", this)
}

/** The same as [Float.formatDuration], for the callers that pass the value. */
@JvmName("formatDurationOf")
fun formatDuration(value: Float): String = value.formatDuration()
