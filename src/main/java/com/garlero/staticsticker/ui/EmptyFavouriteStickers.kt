/*
 * A centred placeholder for an empty list. It is a column that fills its parent inside 32dp of
 * padding, with a 48dp faded favourite icon above a centred message.
 */
package com.garlero.staticsticker.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnerex.localize.R

/** The favourites tab when no sticker category is starred. */
@Composable
fun EmptyFavouriteStickers() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The drawable comes from templateui's R, written out in full, because the bare R imported
        // here is the localize one that holds the message string. contentDescription is null so
        // accessibility services skip the icon and read the text instead.
        Image(
            painter = painterResource(com.ixnerex.templateui.R.drawable.ic_template_fav_inactive),
            contentDescription = null,
            modifier = Modifier.size(48.dp)
        )
        // Centring keeps a wrapped message aligned under the icon. The 16dp top padding is the gap
        // between the two.
        Text(
            text = stringResource(R.string.empty_favourite_stickers),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 16.dp)
        )
    }
}
