/*
 * Renders the art-fonts tab as a RoundedTab inside a lazy list item.
 */
package com.garlero.textedit

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.ixnerex.commonandroid.ui.components.RoundedTab
import com.ixnerex.localize.R as LocalizeR

@Composable
internal fun LazyItemScope.ArtFontTabItem(
    selectedTab: MutableState<FontTab>
) {
    // The tab is enabled only while the shared state equals ART. Its click lambda writes ART back,
    // so every tab that reads the same state recomposes.
    RoundedTab(
        iconRes = R.drawable.ic_fonts,
        text = stringResource(id = LocalizeR.string.options_tab_art_words),
        isEnabled = selectedTab.value == FontTab.ART
    ) { selectedTab.value = FontTab.ART }
}
