/*
 * Bold 15 sp Cancel label for use inside a Row, taking its string from the localize module's
 * resources rather than this app's own R.
 */
package com.garlero.reely.nav

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.ReelyCancelText() {
    Text(
        text = stringResource(id = com.ixnerex.localize.R.string.cancel),
        modifier = Modifier.padding(horizontal = 24.dp),
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
    )
}
