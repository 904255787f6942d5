/*
 * Shows the user area as a two-tab screen: a tab row switches between the user's projects and
 * favourite templates, and the chosen tab's content is drawn below it. The selected index drives
 * both the tabs' highlight and the content. A lazy grid state is created here and passed only to
 * the favourites screen. A flag derived from that grid tells the tab row whether the list is
 * resting or at its first item.
 */
package com.garlero.reely.ui.templates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.garlero.reely.data.appwrite.TemplatesVm
import com.garlero.reely.data.projects.entity.ReelyProjectDbEntity
import com.garlero.reely.R
import com.ixnerex.commonandroid.ui.components.FontlyTabRow
import com.ixnerex.commonandroid.ui.components.ScrolledTab

@Composable
fun UserScreen(
    templatesVm: TemplatesVm,
    onSelect: (String) -> Unit = {},
    onClick: (ReelyProjectDbEntity) -> Unit
) {
    // Starts at 0 (My projects) and is kept in saved state, so the chosen tab survives
    // configuration changes.
    var selectedIndex by rememberSaveable { mutableStateOf(0) }
    val gridState = rememberLazyGridState()
    val isAtTop =
        remember {
            // derivedStateOf makes readers update only when the result flips. For example, it is
            // false while a fling runs at item 5, and true again once scrolling stops or item 0 is
            // first.
            derivedStateOf { gridState.firstVisibleItemIndex == 0 || !gridState.isScrollInProgress }
        }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        FontlyTabRow(selectedTabIndex = selectedIndex, isAtTop = isAtTop) {
            ScrolledTab(
                selected = selectedIndex == 0,
                onClick = { selectedIndex = 0 },
                iconId = R.drawable.ic_tab_my_projects
            ) {
                Text(text = "My projects")
            }
            ScrolledTab(
                selected = selectedIndex == 1,
                onClick = { selectedIndex = 1 },
                iconId = R.drawable.ic_fav
            ) {
                Text(text = "Favourites")
            }
        }
        // Any index other than 0 or 1 draws no content under the tabs.
        when (selectedIndex) {
            0 -> UserProjectsScreen(onClick)
            1 -> TemplatesFavouriteScreen(templatesVm, gridState, onSelect)
        }
    }
}
