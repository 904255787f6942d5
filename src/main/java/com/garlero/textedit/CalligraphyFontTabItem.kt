/*
 * Renders the calligraphy tab as a RoundedTab inside a lazy list item, bound to the shared tab
 * state.
 */
package com.garlero.textedit

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.ixnerex.commonandroid.ui.components.RoundedTab
import com.ixnerex.localize.R as LocalizeR

@Composable
internal fun LazyItemScope.CalligraphyFontTabItem(
    selectedTab: MutableState<FontTab>
) {
    // The tab is highlighted only while the state holds CALLIGRAPHY. Tapping it stores
    // CALLIGRAPHY, which turns off whichever tab was enabled before.
    RoundedTab(
        iconRes = R.drawable.ic_calligraph,
        text = stringResource(id = LocalizeR.string.options_tab_calligraphy),
        isEnabled = selectedTab.value == FontTab.CALLIGRAPHY
    ) { selectedTab.value = FontTab.CALLIGRAPHY }
}
