/*
 * Shows one tag's templates on a full screen: a header row with a close icon and the tag's title,
 * then a three-column scrolling grid of template cells. The caller supplies the data and handles
 * close and selection events. The only state kept here is the grid's scroll position.
 */
package com.garlero.reely.ui.templates

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garlero.reely.R
import com.garlero.reely.data.appwrite.entity.TagDbEntity
import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort

private const val TAG = "TemplatesCategoryScreen"

/**
 * onTemplateSelected is passed unchanged to every TemplateItem, so the String it receives is
 * whatever that item reports when clicked.
 */
@Composable
fun TemplatesCategoryScreen(
    templates: List<TemplateDbEntityShort>,
    entity: TagDbEntity?,
    onTemplateSelected: (String) -> Unit,
    onClose: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The close icon is the only control here that calls onClose.
        Row (modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically){
            Icon(painter = painterResource(id = R.drawable.ic_close), contentDescription = "icon close", modifier = Modifier.clickable(onClick = onClose))
            // With a null entity only the close icon shows. The title is held to one ellipsized
            // line so a long name cannot make the header taller.
            entity?.let {
                Text(text = entity.title, modifier = Modifier.padding(start = 8.dp), fontSize = 20.sp, fontWeight = FontWeight.Bold , softWrap = false, maxLines = 1,
                    overflow = TextOverflow.Ellipsis)
            }
        }
        // The remembered state keeps the scroll position across recompositions.
        val state = rememberLazyGridState()
        // The unnamed arguments fill state, contentPadding and reverseLayout in LazyVerticalGrid's
        // parameter order. The 16dp bottom padding keeps the last row off the edge, and false
        // keeps the first template at the top.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            state,
            PaddingValues(bottom = 16.dp),
            false,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The index is ignored. An empty list leaves only the header. Items carry no key, so
            // cells are tracked by position.
            itemsIndexed(templates) { _, template ->
                TemplateItem(
                    template = template,
                    onTemplateClick = onTemplateSelected
                )
            }
        }
    }
}
