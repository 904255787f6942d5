/*
 * Shows a small row of underlined, faded text links spread evenly across the width, each opening a
 * fixed web page through MarketUtils.openUrl when tapped. The terms link can be left out, in which
 * case the privacy link alone sits centred in the row.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.ixnerex.commonandroid.R
import com.ixnerex.commonandroid.utils.MarketUtils

const val URL_TERMS_OF_USE = "https://www.termsfeed.com/live/00000000-0000-0000-0000-000000000001"
const val URL_PRIVACY_POLICY = "https://www.termsfeed.com/live/00000000-0000-0000-0000-000000000002"

/** Links to the privacy policy and, where [showTermOfUse], the terms of use. */
@Composable
fun PrivacyTermsRow(modifier: Modifier = Modifier, showTermOfUse: Boolean = true) {
    // Read once during composition, because a composition local cannot be read inside the click
    // lambdas that need the context later.
    val context = LocalContext.current
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        LinkText(stringResource(R.string.privacy_policy)) { MarketUtils.openUrl(context, URL_PRIVACY_POLICY) }
        if (showTermOfUse) {
            LinkText(stringResource(R.string.terms_of_use)) { MarketUtils.openUrl(context, URL_TERMS_OF_USE) }
        }
    }
}

@Composable
private fun LinkText(text: String, onClick: () -> Unit) {
    // The text itself is the click target, so the tappable area is only as large as the 12sp
    // label.
    Text(
        text = text,
        modifier = Modifier.clickable(onClick = onClick),
        color = MaterialTheme.colors.onBackground.copy(alpha = 0.6f),
        fontSize = 12.sp,
        textDecoration = TextDecoration.Underline
    )
}
