/*
 * Renders the starred-fonts tab as a RoundedTab inside a lazy list item.
 */
package com.garlero.textedit

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.ixnerex.commonandroid.ui.components.RoundedTab
import com.ixnerex.localize.R as LocalizeR

@Composable
internal fun LazyItemScope.StarredFontTabItem(
    selectedTab: MutableState<FontTab>
) {
    // The tab is enabled while the shared state equals STARRED. Clicking it sets STARRED, so the
    // other tabs that compare against the same state show as disabled.
    RoundedTab(
        iconRes = R.drawable.ic_favourite,
        text = stringResource(id = LocalizeR.string.options_tab_starred),
        isEnabled = selectedTab.value == FontTab.STARRED
    ) { selectedTab.value = FontTab.STARRED }
}
