/*
 * Renders bonus lines for the buy-now screen from string resource ids, in two layout variants plus
 * a preview. Each variant emits one Text per id in array order and resolves it through
 * stringResource, so the text follows the current locale. They differ only in look: BonusItems
 * fills the width with a 44dp start indent, 17sp text and a 12dp gap below each line.
 * BonusItemsCentered wraps each line to its content with 15sp text and an 8dp gap. An empty array
 * draws nothing.
 */
package com.garlero.apphudbuy.oneproduct.layout

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnerex.localize.R

/**
 * Callers may pass their own array, and every entry must be an existing string resource id or
 * resolving it fails.
 */
@Composable
fun BonusItems( @StringRes bonusStrings: Array<Int> = arrayOf(
    R.string.fontly_buy_now_bonus_1,
    R.string.fontly_buy_now_bonus_2,
    R.string.fontly_buy_now_bonus_3,
    R.string.fontly_buy_now_bonus_4,
)) {
    val bonuses = bonusStrings
    // The Texts go straight into the caller's layout with no wrapping container, so the parent
    // decides how they stack.
    bonuses.forEach { bonus ->
        Text(
            text = stringResource(bonus),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 44.dp, top = 0.dp, end = 0.dp, bottom = 12.dp),
            color = MaterialTheme.colors.onBackground,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start
        )
    }
}
@Composable
fun BonusItemsCentered(@StringRes bonusStrings: Array<Int> = arrayOf(
    R.string.fontly_buy_now_bonus_1,
    R.string.fontly_buy_now_bonus_2,
    R.string.fontly_buy_now_bonus_3,
    R.string.fontly_buy_now_bonus_4,
)) {
    val bonuses = bonusStrings
    // Without fillMaxWidth each line is only as wide as its text, so the parent's horizontal
    // alignment places it.
    bonuses.forEach { bonus ->
        Text(
            text = stringResource(bonus),
            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp),
            color = MaterialTheme.colors.onBackground,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start
        )
    }
}

/**
 * Shows the four default bonuses in the IDE preview inside a theme.
 */
@Composable
@Preview(name = "BonusItems Preview")
private fun BonusItemsPreview() {
    androidx.compose.material3.MaterialTheme {
        BonusItems()
    }
}
