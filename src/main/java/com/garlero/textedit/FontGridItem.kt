/*
 * Renders one font cell of a lazy grid. It turns the entity at the given index into item UI data
 * and wires the selection and starring actions to the font view model.
 */
package com.garlero.textedit

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixnerex.fontly.FontsVM
import com.ixnerex.fontly.core.entity.FontEntity

@Composable
internal fun LazyGridItemScope.FontGridItem(
    items: List<FontEntity>,
    changeFontStarredState: (FontEntity, Boolean) -> Unit,
    currentFont: MutableState<FontEntity>,
    fontVM: FontsVM,
    onFontSelected: (FontEntity) -> Unit,
    index: Int
) {
    // The index must lie within items, or the lookup throws.
    val item = items[index]
    FontItemContent(
        modifier = Modifier.padding(vertical = 4.dp),
        itemUIData = item.toTemplateItemUIData(),
        isCurrent = currentFont.value.id == item.id,
        selectItem = FontSelectedAction(fontVM, item, onFontSelected),
        isDownloading = item.offlineStatus.downloading(),
        toggleStarred = FontStarredAction(fontVM),
        changeFontStarredState = changeFontStarredState
    )
}
