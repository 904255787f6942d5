/*
 * Waits 300 ms, switches the tab to match the given font, then scrolls the grid to that font's id
 * within the supplied items.
 */
package com.garlero.textedit

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ixnerex.fontly.core.entity.FontEntity
import kotlinx.coroutines.delay

internal suspend fun selectTabAndScrollToFont(
    currentFontEntity: FontEntity,
    gridState: LazyGridState,
    selectedTab: MutableState<FontTab>,
    items: State<List<FontEntity>>
) {
    // switch tab and scroll to item
    delay(300)
    // Fonts with colors go to CALLIGRAPHY; all others go to ART.
    selectedTab.value =
        if (currentFontEntity.hasColors) FontTab.CALLIGRAPHY else FontTab.ART
    scrollToFontId(gridState, items.value, currentFontEntity.id)
}
