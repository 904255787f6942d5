/*
 * Shows the user's favourite templates in a three-column grid, or a centred icon and message when
 * there are none. The list comes from a flow returned by TemplatesVm and is collected as Compose
 * state starting from an empty list, so the empty view shows until the first emission arrives. The
 * caller owns the grid's scroll state and receives the tapped template's id through
 * onTemplateSelected.
 */
package com.garlero.reely.ui.templates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import com.garlero.reely.R
import com.garlero.reely.data.appwrite.TemplatesVm
import com.ixnerex.commonandroid.events.EventTracker
import androidx.compose.foundation.lazy.grid.LazyGridState

@Composable
fun TemplatesFavouriteScreen(
    templatesVm: TemplatesVm,
    gridState: LazyGridState,
    onTemplateSelected: (templateId: String) -> Unit = {},
) {
    // Keyed on Unit, so the event is sent once when the screen enters composition, not again on
    // recomposition.
    LaunchedEffect(Unit) {
        EventTracker.trackEvent(
            "open_section",
            bundleOf("type" to "favorites"),
        )
    }

    // Remembering with templatesVm as key keeps one flow and subscription across recompositions;
    // without it getFavouriteTemplates would be called and collected anew each time.
    val favourites = remember(templatesVm) { templatesVm.getFavouriteTemplates() }.collectAsState(emptyList())
    if (favourites.value.isEmpty()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.nav_favourite_empty),
                contentDescription = "empty screen icon",
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = stringResource(id = R.string.no_favourite_templates_yet),
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
        }
    } else {
        // Using the caller's gridState keeps the scroll position outside this composable.
        LazyVerticalGrid(
            state = gridState,
            modifier = Modifier.fillMaxSize(),
            columns = GridCells.Fixed(3),
            contentPadding = PaddingValues(10.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Keying by templateId lets items keep their identity when the list changes, so the
            // ids must be unique within the list.
            items(
                favourites.value,
                key = { it.templateId }
            ) { template ->
                TemplateItem(
                    template = template,
                    onTemplateClick = onTemplateSelected,
                )
            }
        }
    }
}
