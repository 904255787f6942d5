/*
 * Draws one tag category, chosen by index from items, as a full-width column. At the top is a
 * clickable header row that passes the whole category to onTemplateCategorySelected. Below it is a
 * horizontal lazy row of that category's templates, and template clicks go to onTemplateSelected
 * as a String. The list and both callbacks are held as fields, so invoke takes only a
 * LazyItemScope and an index.
 */
package com.garlero.reely.ui.templates

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garlero.reely.R
import com.garlero.reely.data.appwrite.entity.TagWithTemplates

class TagCategoryItem(
    private val items: List<TagWithTemplates>,
    private val onTemplateCategorySelected: (TagWithTemplates) -> Unit,
    private val onTemplateSelected: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The index must be within items, or this throws IndexOutOfBoundsException.
        val category = items[i]

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = { onTemplateCategorySelected(category) })
                    .padding(20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = category.tag.title.ifBlank { category.tag.tag },
                    modifier = Modifier
                        .weight(1f),
                    fontWeight = FontWeight.Bold,
                    fontSize = 17.sp,
                )
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_right),
                    contentDescription = "icon arrow right",
                    modifier = Modifier,
                )
            }
            // The scroll state is remembered in this item's composition, so the row keeps its
            // scroll position across recompositions.
            val listState = rememberLazyListState()
            LazyRow(
                state = listState,
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                content = TagTemplatesRow(category, onTemplateSelected)
            )
        }
    }
}
