/*
 * Draws a loading skeleton for one template category: a full-width header bar followed by a
 * horizontal row of four card-shaped placeholders. Every spacer is built on the supplied
 * placeholder modifier, so the styling it carries applies to the header bar and to each card.
 */
package com.garlero.reely.ui.templates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

internal class LoadingTemplatesItem(
    private val placeholderModifier: Modifier,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The header bar sits inside a padded box, so its 24 dp bar is inset 16 dp on every
            // side.
            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)) {
                Spacer(
                    modifier = placeholderModifier
                        .fillMaxWidth()
                        .height(24.dp)
                )
            }
            // Each skeleton row remembers its own list state, so its scroll position is kept when
            // this item recomposes.
            val state = rememberLazyListState()
            LazyRow(
                state = state,
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Four fixed cards, each 110 by 196 dp, are spaced 10 dp apart inside 16 dp of
                // horizontal content padding.
                items(4) {
                    Spacer(
                        modifier = placeholderModifier
                            .height(196.dp)
                            .width(110.dp)
                            .clip(RoundedCornerShape(16.dp))
                    )
                }
            }
        }
    }
}
