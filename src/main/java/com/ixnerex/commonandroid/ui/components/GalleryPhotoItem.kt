package com.ixnerex.commonandroid.ui.components

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * A gallery thumbnail of [uri] (an image or a video's first frame), cropped to fill, with
 * [showDelete] drawn over it (e.g. a selection badge or a remove button).
 */
@Composable
fun PhotoItem(
    modifier: Modifier = Modifier,
    uri: Uri,
    showDelete: (@Composable (Uri) -> Unit)? = null,
) {
    Box(modifier = modifier) {
        AsyncImage(
            model = uri,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        showDelete?.invoke(uri)
    }
}

/** A video's duration in the bottom-end corner of a thumbnail; highlighted while it is selected. */
@Composable
fun BoxScope.VideoDurationBadge(
    duration: String,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
) {
    Text(
        text = duration,
        modifier = modifier
            .align(Alignment.BottomEnd)
            .padding(4.dp)
            .background(
                if (isSelected) MaterialTheme.colors.primary else Color.Black.copy(alpha = 0.6f),
                RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 4.dp, vertical = 1.dp),
        color = Color.White,
        fontSize = 11.sp
    )
}
