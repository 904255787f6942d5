/*
 * The option panel under the text editor. OptionsContent switches on the selected HeaderMode, and
 * each palette or slider writes straight into the state holders passed in. The caller turns those
 * holders into label changes. Palettes use colours from ColorsVM, or GradientColor.colors when
 * that list is empty. FontsOptions lists fonts by tab, keeps the chosen font highlighted and
 * scrolled into view, and reports the fetched file through onFontSelected. Sliders are controlled:
 * each shows a state's value, and its callback writes the new value back.
 */
package com.garlero.textedit.editui

import android.graphics.Paint
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.FormatAlignCenter
import androidx.compose.material.icons.filled.FormatAlignLeft
import androidx.compose.material.icons.filled.FormatAlignRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garlero.engine.model.GradientColor
import com.garlero.textedit.ArtFontTabItem
import com.garlero.textedit.CalligraphyFontTabItem
import com.garlero.textedit.CustomFontsTabItem
import com.garlero.textedit.FontGridItem
import com.garlero.textedit.FontItemContentTypeLookup
import com.garlero.textedit.FontItemKeyLookup
import com.garlero.textedit.FontItemSpanLookup
import com.garlero.textedit.FontTab
import com.garlero.textedit.NoContentType
import com.garlero.textedit.R
import com.garlero.textedit.StarredFontTabItem
import com.garlero.textedit.compositionlocal.LocalTextEditorColors
import com.garlero.textedit.scrollToCurrentFont
import com.garlero.textedit.selectTabAndScrollToFont
import com.ixnerex.commonandroid.ui.components.CanvasState
import com.ixnerex.commonandroid.ui.components.ColorListContainer
import com.ixnerex.commonandroid.ui.components.ColorState
import com.ixnerex.commonandroid.ui.components.GoodSlider
import com.ixnerex.commonandroid.ui.components.ShadowState
import com.ixnerex.fontly.ColorsVM
import com.ixnerex.fontly.FontsVM
import com.ixnerex.fontly.core.entity.FontEntity
import java.io.File
import kotlinx.coroutines.launch

/**
 * The least height of the options panel under the text (the keyboard's height once it was shown).
 */
val OPTIONS_CONTENT_HEIGHT = 280.dp

/**
 * The panel of the selected [mode]: fonts, text colour, stroke, background plate and border,
 * shadow, or spacing (with alignment when [showAlignmentControl]). A colour font keeps its own
 * colours, so it offers no text colour. [showFontSelection] offers adding a font file in the
 * user's fonts tab.
 */
@Composable
fun OptionsContent(
    modifier: Modifier,
    mode: HeaderMode,
    fillColorState: ColorState,
    strokeColorState: ColorState,
    backgroundColorState: ColorState,
    canvasState: CanvasState,
    borderColorState: ColorState,
    borderWidthState: MutableState<Float>,
    shadowColorState: ColorState,
    shadowState: ShadowState,
    letterSpacingState: MutableState<Float>,
    lineSpacingState: MutableState<Int>,
    strokeWidthState: MutableState<Float>,
    alignState: MutableState<Paint.Align>,
    onPick: (() -> Unit) -> Unit,
    onFontSelected: (File, FontEntity) -> Unit,
    onDone: () -> Unit,
    isColorFont: Boolean,
    currentFontEntity: FontEntity,
    showAlignmentControl: Boolean,
    showFontSelection: Boolean,
) {
    // The view model comes from hiltViewModel, so it is scoped to the current ViewModelStoreOwner
    // and keeps its loaded colours across recompositions.
    val colorsVM: ColorsVM = hiltViewModel()
    val serverColors by colorsVM.colors.collectAsState()
    // Recomputed only when serverColors changes. An empty server list falls back to the built-in
    // GradientColor.colors.
    val colors = remember(serverColors) {
        serverColors.map { GradientColor(it.color, it.gradientEnd) }.ifEmpty { GradientColor.colors }
    }
    // Only the font mode skips verticalScroll, because it holds a LazyVerticalGrid. A vertical
    // lazy grid inside a vertically scrolling parent would get an unbounded height, which Compose
    // rejects at runtime.
    Column(
        modifier
            .background(LocalTextEditorColors.current.background)
            .let { if (mode == HeaderMode.FONT) it else it.verticalScroll(rememberScrollState()) }
    ) {
        when (mode) {
            // Keyboard mode draws nothing, leaving an empty column of the modifier's size.
            HeaderMode.KEYBOARD -> Unit
            HeaderMode.FONT -> FontsOptions(currentFontEntity, showFontSelection, onFontSelected)
            // Only the fill palette gives way to a notice here. Stroke, background and shadow stay
            // available for a colour font.
            HeaderMode.COLOR -> if (isColorFont) {
                OptionLabel(stringResource(R.string.text_option_color_font))
            } else {
                ColorListContainer(Modifier, colors, fillColorState, showOpacity = true)
            }
            HeaderMode.STROKE -> {
                ColorListContainer(Modifier, colors, strokeColorState, showNoColor = true)
                // Stroke width runs from 0 to 20 in 0.5 steps, which gives 41 positions.
                OptionSlider(R.string.text_option_stroke_width, 0f, 20f, 0.5f, strokeWidthState.value) { strokeWidthState.value = it }
            }
            HeaderMode.BACKGROUND -> {
                // The background mode stacks four controls: the plate colour with opacity, the
                // corner radius from 0 to 100 written into canvasState, the border colour, and the
                // border width from 0 to 20.
                ColorListContainer(Modifier, colors, backgroundColorState, showNoColor = true, showOpacity = true)
                OptionSlider(R.string.text_option_corner_radius, 0f, 100f, 1f, canvasState.cornerRadius) { canvasState.cornerRadius = it }
                ColorListContainer(Modifier, colors, borderColorState, showNoColor = true)
                OptionSlider(R.string.text_option_border_width, 0f, 20f, 0.5f, borderWidthState.value) { borderWidthState.value = it }
            }
            HeaderMode.SHADOW -> {
                // Shadow colours come without gradients. Distance and blur run from 0 to 50 in
                // steps of 1. The angle runs from 0 to 360 in steps of 5, which gives 73
                // positions, with 0 and 360 both reachable.
                ColorListContainer(Modifier, colors, shadowColorState, showNoColor = true, showOpacity = true, showGradients = false)
                OptionSlider(R.string.text_option_shadow_distance, 0f, 50f, 1f, shadowState.distance) { shadowState.distance = it }
                OptionSlider(R.string.text_option_shadow_angle, 0f, 360f, 5f, shadowState.angle) { shadowState.angle = it }
                OptionSlider(R.string.text_option_shadow_blur, 0f, 50f, 1f, shadowState.blurRadius) { shadowState.blurRadius = it }
            }
            HeaderMode.SPACING -> {
                // Letter spacing may go slightly negative, down to -0.1, to tighten the letters.
                OptionSlider(R.string.text_option_letter_spacing, -0.1f, 1f, 0.01f, letterSpacingState.value) { letterSpacingState.value = it }
                // Line spacing is an Int state, so the slider's float is truncated by toInt: 37.9
                // becomes 37.
                OptionSlider(R.string.text_option_line_spacing, 0f, 200f, 1f, lineSpacingState.value.toFloat()) { lineSpacingState.value = it.toInt() }
                // Alignment buttons appear only when the caller asks for them. Without them,
                // alignState keeps its current value.
                if (showAlignmentControl) AlignRow(alignState)
            }
        }
    }
}

@Composable
private fun OptionLabel(text: String) {
    // A small white caption, shared by slider titles and the colour-font notice.
    Text(text, Modifier.padding(horizontal = 16.dp, vertical = 8.dp), color = Color.White, fontSize = 13.sp)
}

@Composable
private fun OptionSlider(title: Int, start: Float, end: Float, step: Float, value: Float, onValueChange: (Float) -> Unit) {
    OptionLabel(stringResource(title))
    GoodSlider(Modifier.padding(horizontal = 16.dp), start, end, step, value, onValueChange)
}

@Composable
private fun AlignRow(alignState: MutableState<Paint.Align>) {
    // Uses the editor's accent colour to mark the selected alignment.
    val colors = LocalTextEditorColors.current
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        // Left, centre and right map to their Paint.Align values. A tap stores the value, and the
        // matching button is tinted.
        listOf(
            Paint.Align.LEFT to Icons.Filled.FormatAlignLeft,
            Paint.Align.CENTER to Icons.Filled.FormatAlignCenter,
            Paint.Align.RIGHT to Icons.Filled.FormatAlignRight
        ).forEach { (align, icon) ->
            IconButton(onClick = { alignState.value = align }) {
                // The content description is the lower-cased enum name, for example "center".
                Icon(icon, contentDescription = align.name.lowercase(), tint = if (alignState.value == align) colors.onPrimary else Color.White)
            }
        }
    }
}

/**
 * The font tabs and grid. Picking a font fetches its file (downloading it the first time) and then
 * hands it on.
 */
@Composable
private fun FontsOptions(
    currentFontEntity: FontEntity,
    showFontSelection: Boolean,
    onFontSelected: (File, FontEntity) -> Unit,
) {
    // FontsVM comes from the same owner as other hiltViewModel calls here, and the same instance
    // is passed to each grid tile.
    val fontVM: FontsVM = hiltViewModel()
    // Tied to this composable, so a font fetch still running is cancelled when the panel leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Starts on ART each time the panel enters composition. selectTabAndScrollToFont receives this
    // state when it runs once below.
    val selectedTab = remember { mutableStateOf(FontTab.ART) }
    // A local copy, so a tapped font is highlighted at once, before the caller passes a new
    // currentFontEntity.
    val currentFont = remember { mutableStateOf(currentFontEntity) }
    // When the caller's font changes, it overwrites the local choice.
    LaunchedEffect(currentFontEntity) { currentFont.value = currentFontEntity }
    // Keyed on the tab, so the flow is picked again only when the tab changes. Picking it on every
    // recomposition could hand collectAsState a new flow and restart its collection.
    val fontsFlow = remember(selectedTab.value) {
        when (selectedTab.value) {
            FontTab.ART -> fontVM.artFonts
            FontTab.CALLIGRAPHY -> fontVM.calligraphyFonts
            FontTab.CUSTOM_FONTS -> fontVM.customFonts
            FontTab.STARRED -> fontVM.starredFonts
        }
    }
    // Holds an empty list until the first emission. After that it keeps the latest list it has
    // received.
    val items = fontsFlow.collectAsState(initial = emptyList())
    val gridState = rememberLazyGridState()
    // The Unit key makes this run once per entry into composition, using the font the panel opened
    // with.
    LaunchedEffect(Unit) { selectTabAndScrollToFont(currentFontEntity, gridState, selectedTab, items) }
    // Runs again whenever the list changes, for example after a tab switch or a font is added, so
    // the current font is brought back into view.
    LaunchedEffect(items.value) { scrollToCurrentFont(gridState, items, currentFont) }
    // The font is marked current before its file is fetched. If getFontFile returns null, nothing
    // is reported and the highlight stays on the chosen font.
    val select: (FontEntity) -> Unit = { font ->
        currentFont.value = font
        scope.launch { fontVM.getFontFile(font.id)?.let { onFontSelected(it, font) } }
    }
    // The picker gives null on cancel, which is ignored. The name is the URI's last path segment
    // after its final '/': a segment "a/b/Bold.ttf" gives "Bold.ttf", and a URI with no segment
    // gives an empty name. Once addCustomFont reports a font, it is selected as if tapped.
    val addFont = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { fontVM.addCustomFont(it, it.lastPathSegment.orEmpty().substringAfterLast('/')) { font -> font?.let(select) } }
    }

    Column {
        // Tab chips sit in a horizontal row ordered Art, Calligraphy, Starred, Custom, which
        // differs from FontTab's order.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item { ArtFontTabItem(selectedTab) }
            item { CalligraphyFontTabItem(selectedTab) }
            item { StarredFontTabItem(selectedTab) }
            item { CustomFontsTabItem(selectedTab) }
        }
        // The add button shows only in the user's fonts tab, and only when the caller enables font
        // selection.
        if (showFontSelection && selectedTab.value == FontTab.CUSTOM_FONTS) {
            TextButton(onClick = { addFont.launch("*/*") }) {
                Icon(Icons.Filled.Add, contentDescription = null, tint = Color.White)
                Text(stringResource(R.string.text_option_add_font), color = Color.White)
            }
        }
        // Read once, so the key, span and content-type lookups and the item lambda all see the
        // same list.
        val list = items.value
        // Three fixed columns. gridState is shared with the scroll helpers above, so their
        // scrolling moves this grid.
        LazyVerticalGrid(
            GridCells.Fixed(3),
            state = gridState,
            contentPadding = PaddingValues(horizontal = 8.dp)
        ) {
            // Keys are font ids, so a tile keeps its state when the list reorders. Two fonts with
            // the same id would make the lazy grid throw. Every item spans a single column.
            items(
                list.size,
                key = FontItemKeyLookup({ it.id }, list),
                span = FontItemSpanLookup({ _, _ -> GridItemSpan(1) }, list),
                contentType = FontItemContentTypeLookup(NoContentType, list)
            ) { index ->
                FontGridItem(list, { _, _ -> }, currentFont, fontVM, select, index)
            }
        }
    }
}
