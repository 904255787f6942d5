package com.garlero.engine.model

import android.net.Uri

/**
 * A background picked for a collage.
 */
sealed class SelectedBackGround

data class BackgroundColor(val color: GradientColor) : SelectedBackGround()

data class BackgroundImageUri(val uri: Uri) : SelectedBackGround()

data class BackgroundVideoUri(val uri: Uri) : SelectedBackGround()

data class BackgroundImageUrl(val url: String) : SelectedBackGround()
