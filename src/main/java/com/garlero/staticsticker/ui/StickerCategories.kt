/*
 * Shows sticker categories as a vertically scrolling, lazily built list of template cards. The
 * public composable turns category entities into template UI data and passes them, with the
 * callbacks, to the internal content composable. That composable draws one card per item, each
 * followed by a 16 dp gap. An empty list replaces the list with either the caller's empty content
 * or a loading shimmer.
 */
package com.garlero.staticsticker.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.size.Size
import com.garlero.staticsticker.core.entity.StickerCategoryEntity
import com.garlero.staticsticker.core.entity.toTemplateItemUIData
import com.ixnerex.commonandroid.ui.components.TemplatesLoadingShimmer
import com.ixnerex.commonandroid.utils.rememberGridCell
import com.ixnerex.templateui.TemplateItem
import com.ixnerex.templateui.TemplateItemUIData
import java.io.File

@Composable
fun StickerCategoriesGrid(
    list: List<StickerCategoryEntity> = listOf(),
    changeStarredState: (TemplateItemUIData) -> Unit,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    isFavouriteSupported: Boolean = true,
    emptyContent: (@Composable () -> Unit)? = null,
    getFontFile: suspend (Int) -> File? = { _: Int -> null },
    onRemoveTemplateClick: (TemplateItemUIData) -> Unit = {},
    onTemplateSelected: (TemplateItemUIData) -> Unit = {}
) {
    // An empty list never reaches the list view: emptyContent is shown if given, otherwise a
    // full-size shimmer, and the return skips the mapping below.
    if (list.isEmpty()) {
        if (emptyContent != null) emptyContent()
        else TemplatesLoadingShimmer(modifier = Modifier.fillMaxSize(), columns = rememberGridCell())
        return
    }

    // Keyed on list, so the entity-to-UI mapping reruns only when a different list arrives, not on
    // every recomposition.
    val mapped = remember(list) { derivedStateOf { list.map { it.toTemplateItemUIData() } } }

    // Arguments are positional, so their order must match StickerCategoriesGridContent's
    // parameters, where onTemplateSelected comes before onRemoveTemplateClick.
    StickerCategoriesGridContent(
        mapped.value,
        changeStarredState,
        contentPadding,
        isFavouriteSupported,
        onTemplateSelected, onRemoveTemplateClick, getFontFile
    )
}


@Composable
internal fun StickerCategoriesGridContent(
    list: List<TemplateItemUIData> = listOf(),
    changeStarredState: (TemplateItemUIData) -> Unit,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    isFavouriteSupported: Boolean = true,
    onTemplateSelected: (TemplateItemUIData) -> Unit = {},
    onRemoveTemplateClick: (TemplateItemUIData) -> Unit = {},
    getFontFile: suspend (Int) -> File? = { _: Int -> null },
) {
    LazyColumn(
        Modifier
            .fillMaxSize(),
        contentPadding = contentPadding
    ) {
        // The key joins id and centre image URL, e.g. id 7 with URL a.png gives "7_a.png", so a
        // changed image gives the item a new key and fresh state.
        items(list, key = { "${it.id}_${it.centerImgUrl}" }) {
            // Cards keep a 2.34 width-to-height ratio; full-size thumbnails fit whole, others fill
            // the width.
            TemplateItem(
                modifier = Modifier.aspectRatio(2.34f, true),
                contentModifier = Modifier.fillMaxSize(),
                size = Size.ORIGINAL,
                centerImageScale = if (it.thumbSizeFull()) ContentScale.Fit else ContentScale.FillWidth,
                bgImageScale = ContentScale.Crop,
                data = it,
                onTemplateSelected = { onTemplateSelected(it) },
                onRemoveTemplateClick = { onRemoveTemplateClick(it) },
                changeStarredState = changeStarredState,
                shown = it.downloadSupported(),
                isFavouriteSupported = isFavouriteSupported,
                getFontFile = getFontFile,
                isDownloading = it.offlineStatus.downloading()
            )
            // Added after every card, the last included, so the list ends with a 16 dp gap before
            // the padding.
            Spacer(Modifier.height(16.dp))
        }
    }

}
