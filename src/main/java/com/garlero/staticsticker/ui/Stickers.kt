/*
 * Shows a full-screen sticker category browser: a scaffold with a closable top bar, a two-tab row,
 * and a category grid below it. The selected tab index is local Compose state, while the view
 * model supplies both category lists and receives star toggles. Template picks go straight up to
 * the caller through onTemplateSelected, and closing goes through onClose.
 */
package com.garlero.staticsticker.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garlero.staticsticker.StickerVM
import com.ixnerex.commonandroid.ui.components.FontlyTabRow
import com.ixnerex.commonandroid.ui.components.SimpleTopAppBar
import com.ixnerex.localize.R
import com.ixnerex.templateui.TemplateItemUIData

/**
 * Both callbacks default to no-ops, so the screen can be composed without wiring either one.
 */
@Composable
fun StickersCategory(
    onClose: () -> Unit = {},
    onTemplateSelected: (TemplateItemUIData) -> Unit = {},
) {
    // systemBarsPadding keeps the whole scaffold clear of the status and navigation bars. The
    // inner padding handed to content is applied to the column so the tabs sit below the top bar.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        topBar = {
            SimpleTopAppBar(title = stringResource(id = R.string.stickers), onClose = onClose)
        },
        content = { padding ->

            val vm: StickerVM = hiltViewModel()
            val tabIndex = remember { mutableStateOf(0) }
            Column(modifier = Modifier.padding(padding), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The row gets the same index that each Tab compares against, so the indicator and
                // the highlighted tab always agree.
                FontlyTabRow(selected = tabIndex.value, backgroundColor = MaterialTheme.colors.background, tabsBuilder = {
                    // Tab 0 shows all categories, tab 1 the starred ones
                    Tab(
                        selected = tabIndex.value == 0,
                        onClick = { tabIndex.value = 0 },
                        text = { Text(stringResource(id = R.string.all)) }
                    )
                    Tab(
                        selected = tabIndex.value == 1,
                        onClick = { tabIndex.value = 1 },
                        text = { Text(stringResource(id = R.string.favourites)) }
                    )
                })
                // Only 0 and 1 are ever assigned by the tabs, so no other branch is needed.
                when (tabIndex.value) {
                    // The star callback sends the negated flag, so a category with starred = true
                    // is sent false, and vice versa.
                    0 -> {
                        // collectAsState without an initial value needs a StateFlow, so its
                        // current value is available on the first frame.
                        val stickers = vm.stickerCategories.collectAsState().value
                        // The bare false works only because it is in the grid's fourth parameter
                        // position. Moving a named argument ahead of it would stop this call from
                        // compiling.
                        StickerCategoriesGrid(
                            list = stickers,
                            changeStarredState = { vm.changeStarredState(it.id, !it.starred) },
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
                            false,
                            onTemplateSelected = onTemplateSelected
                        )
                    }
                    1 -> {
                        // Until the flow first emits, this tab renders with an empty list.
                        val stickers = vm.favouriteStickerCategories.collectAsState(initial = emptyList()).value
                        // Only this tab passes emptyContent, supplying EmptyFavouriteStickers for
                        // the grid.
                        StickerCategoriesGrid(
                            list = stickers,
                            changeStarredState = { vm.changeStarredState(it.id, !it.starred) },
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
                            false,
                            emptyContent = {EmptyFavouriteStickers()},
                            onTemplateSelected = onTemplateSelected
                        )
                    }
                }
            }
        }
    )
}
