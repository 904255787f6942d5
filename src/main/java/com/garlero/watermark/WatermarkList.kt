/*
 * Maps each watermark kind to a drawable and a string resource, and lays all kinds out as a
 * tappable grid of cells with the icon over the name. WatermarkList walks the enum in declaration
 * order and asks iconRes and title for each kind's resources. It hands the tapped kind to onSelect
 * and keeps no state of its own.
 */
package com.garlero.watermark

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The kinds of watermark: the icon of a network (or the web) beside the user's name there.
 */
enum class WatermarkType {
    INSTAGRAM, TIKTOK, YOUTUBE, TELEGRAM, FACEBOOK, TWITTER, WEB
}

/**
 * The when is an expression over the enum with no else branch, so adding a WatermarkType constant
 * fails to compile until it gets a drawable here and a string in title.
 */
fun WatermarkType.iconRes(): Int = when (this) {
    WatermarkType.INSTAGRAM -> R.drawable.watermark_instagram
    WatermarkType.TIKTOK -> R.drawable.watermark_tiktok
    WatermarkType.YOUTUBE -> R.drawable.watermark_youtube
    WatermarkType.TELEGRAM -> R.drawable.watermark_telegram
    WatermarkType.FACEBOOK -> R.drawable.watermark_facebook
    WatermarkType.TWITTER -> R.drawable.watermark_twitter
    WatermarkType.WEB -> R.drawable.watermark_web
}

/**
 * Private, so only the grid's label uses it; the id is turned into text by stringResource while
 * composing.
 */
private fun WatermarkType.title(): Int = when (this) {
    WatermarkType.INSTAGRAM -> R.string.watermark_instagram
    WatermarkType.TIKTOK -> R.string.watermark_tiktok
    WatermarkType.YOUTUBE -> R.string.watermark_youtube
    WatermarkType.TELEGRAM -> R.string.watermark_telegram
    WatermarkType.FACEBOOK -> R.string.watermark_facebook
    WatermarkType.TWITTER -> R.string.watermark_twitter
    WatermarkType.WEB -> R.string.watermark_web
}

/**
 * The watermark kinds to pick from, as a grid of icons with their names.
 */
@Composable
fun WatermarkList(modifier: Modifier = Modifier, onSelect: (WatermarkType) -> Unit) {
    // Four fixed columns: the seven kinds fill one row of four and a second row of three, with 16
    // dp between rows and around the grid.
    LazyVerticalGrid(
        GridCells.Fixed(4),
        modifier = modifier,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // values() returns the constants in declaration order, so reordering the enum reorders the
        // grid.
        items(WatermarkType.values().toList()) { type ->
            Column(
                Modifier
                    .clickable { onSelect(type) }
                    .padding(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon has no content description of its own; the name shown under it is the
                // cell's visible label.
                Image(painterResource(type.iconRes()), contentDescription = null, modifier = Modifier.size(40.dp))
                Spacer(Modifier.height(6.dp))
                Text(stringResource(type.title()), fontSize = 12.sp, color = MaterialTheme.colors.onBackground)
            }
        }
    }
}
