/*
 * Suspends while scrolling the grid to the current font. It reads the list and the current font at
 * call time, then hands off to scrollToFontId.
 */
package com.garlero.textedit

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ixnerex.fontly.core.entity.FontEntity

internal suspend fun scrollToCurrentFont(
    gridState: LazyGridState,
    items: State<List<FontEntity>>,
    currentFont: MutableState<FontEntity>
) {
    scrollToFontId(gridState, items.value, currentFont.value.id)
}
