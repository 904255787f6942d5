/*
 * Renders the user's own fonts tab as a RoundedTab inside a lazy list item.
 */
package com.garlero.textedit

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.ixnerex.commonandroid.ui.components.RoundedTab
import com.ixnerex.localize.R as LocalizeR

@Composable
internal fun LazyItemScope.CustomFontsTabItem(
    selectedTab: MutableState<FontTab>
) {
    // The tab shows as enabled only for CUSTOM_FONTS. The click handler assigns that value to the
    // shared state, so only one tab stays enabled.
    RoundedTab(
        iconRes = R.drawable.ic_my_fonts,
        text = stringResource(id = LocalizeR.string.tab_myfonts),
        isEnabled = selectedTab.value == FontTab.CUSTOM_FONTS
    ) { selectedTab.value = FontTab.CUSTOM_FONTS }
}
