/*
 * Parts of the font grid. FontItemContent draws one font tile from a TemplateItemUIData and keeps
 * no state of its own: whether the tile is current, starred or downloading all comes from its
 * arguments. Taps go out only through selectItem and toggleStarred. FontStarredAction adapts
 * FontsVM to the (id, starred) callback shape that such a tile takes. scrollToFontId finds a font
 * by id in a list and scrolls a lazy grid to it.
 */
package com.garlero.textedit

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garlero.textedit.compositionlocal.LocalTextEditorColors
import com.ixnerex.fontly.FontsVM
import com.ixnerex.fontly.core.entity.FontEntity
import com.ixnerex.templateui.TemplateItemUIData

/**
 * A font tile: its name, a star to toggle, a spinner while its file downloads; the current font
 * is outlined.
 */
@Composable
internal fun FontItemContent(
    modifier: Modifier = Modifier,
    itemUIData: TemplateItemUIData,
    isCurrent: Boolean,
    selectItem: () -> Unit,
    isDownloading: Boolean,
    toggleStarred: (Int, Boolean) -> Unit,
    changeFontStarredState: (FontEntity, Boolean) -> Unit = { _, _ -> },
) {
    // Colours come from the composition local, so the tile follows whatever TextEditorColors the
    // editor provides.
    val colors = LocalTextEditorColors.current
    // The order of modifiers matters here. Padding comes first, so the 4dp side gaps lie outside
    // the tappable area. clip comes before clickable, so the press ripple stays within the 8dp
    // rounded corners. The border uses the accent colour for the current font and 20% white
    // otherwise.
    Box(
        modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 4.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(2.dp, if (isCurrent) colors.onPrimary else Color.White.copy(alpha = 0.2f), RoundedCornerShape(8.dp))
            .clickable(onClick = selectItem)
    ) {
        // The name is limited to one line, ends in an ellipsis, and is padded 20dp on each side,
        // leaving room for the star in the top-end corner.
        Text(
            itemUIData.title,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 20.dp),
            color = Color.White,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The star has its own clickable inside the tile's, so a tap on the star toggles it
        // without selecting the font. It sends the negated flag: starred = true sends (id, false).
        // Padding after clickable keeps a 22dp touch target but draws the glyph at 16dp.
        Icon(
            if (itemUIData.starred) Icons.Filled.Star else Icons.Filled.StarBorder,
            contentDescription = "star",
            tint = if (itemUIData.starred) colors.onPrimary else Color.White,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(22.dp)
                .clickable { toggleStarred(itemUIData.id, !itemUIData.starred) }
                .padding(3.dp)
        )
        // The spinner shows only while isDownloading. The tile stays clickable during the
        // download.
        if (isDownloading) {
            CircularProgressIndicator(
                Modifier
                    .align(Alignment.BottomStart)
                    .padding(4.dp)
                    .size(14.dp),
                color = colors.onPrimary,
                strokeWidth = 2.dp
            )
        }
    }
}

/**
 * Stars or unstars a font.
 */
internal class FontStarredAction(private val fontVM: FontsVM) : (Int, Boolean) -> Unit {
    /**
     * Implements the function type directly, so an instance can be passed wherever an (id,
     * starred) callback is expected, such as FontItemContent's toggleStarred.
     */
    override fun invoke(id: Int, starred: Boolean) {
        fontVM.changeStarredState(id, starred)
    }
}

/**
 * Scrolls the grid to the font with [id], if the list holds it.
 */
internal suspend fun scrollToFontId(gridState: LazyGridState, items: List<FontEntity>, id: Int) {
    // indexOfFirst gives -1 when no font has the id, for example one outside the current tab, and
    // then nothing scrolls. The list index is used as the grid position, so it matches only when
    // the grid shows one item per list entry in list order.
    val index = items.indexOfFirst { it.id == id }
    if (index >= 0) gridState.animateScrollToItem(index)
}
