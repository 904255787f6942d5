/*
 * Lays out a labelled slider: a padded row with the title on the left and the current value on the
 * right, above a full-width slider.
 */
package com.garlero.reely.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garlero.reely.ui.formatDuration
import com.garlero.reely.ui.theme.ReelyTypography
import com.ixnerex.commonandroid.ui.components.GoodSlider

/**
 * A [GoodSlider] over [rangeStart]..[rangeEnd] in steps of [step] under a row with [title] and
 * the value (one decimal).
 */
@Composable
fun GoodSliderWithTitle(
    modifier: Modifier = Modifier,
    rangeStart: Float,
    rangeEnd: Float,
    step: Float,
    value: Float,
    title: String,
    onValueSelected: (Float) -> Unit,
) {
    Column(modifier = modifier) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)) {
            Text(title, style = ReelyTypography.regular15, color = MaterialTheme.colors.onBackground)
            // The weighted spacer takes all free width, which pushes the value text to the right
            // end of the row.
            Spacer(Modifier.weight(1f))
            // The label shows the value parameter, so it changes only when the caller passes the
            // selected value back in.
            Text(formatDuration(value), style = ReelyTypography.bold17, color = MaterialTheme.colors.onBackground)
        }
        // The slider gets no horizontal padding, unlike the row above, so it spans the full width.
        GoodSlider(Modifier.fillMaxWidth(), rangeStart, rangeEnd, step, value, onValueSelected)
    }
}
