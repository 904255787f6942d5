/*
 * Shows the stickers of one category in a three-column grid under a top bar with a favourite
 * toggle, and can tint every thumbnail with a color chosen by the user. StaticStickerList reads
 * the stickers and the category from StickerVM as flows and keeps the tint in one ColorState.
 * ChooseColorsPanel edits that ColorState and ChooseColorsButton previews it, so a pick in the
 * panel recolors the grid and the button in the same frame. Entities passed to the caller's
 * callbacks carry the tint as their color model. ConfigSystemUiEffect makes the system bars
 * transparent while the list is on screen.
 */
package com.garlero.staticsticker.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Scale
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.ElementColorModel
import com.garlero.staticsticker.StickerVM
import com.garlero.staticsticker.core.entity.StickerEntity
import com.ixnerex.commonandroid.ui.components.BottomPanel
import com.ixnerex.commonandroid.ui.components.ColorListContainer
import com.ixnerex.commonandroid.ui.components.ColorState
import com.ixnerex.commonandroid.ui.components.ImageActionDropDownMenu
import com.ixnerex.commonandroid.ui.components.SimpleTopAppBar
import com.ixnerex.commonandroid.ui.components.rememberColorState
import com.ixnerex.commonandroid.ui.dark5
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/**
 * Lists the stickers of categoryId. A tap on a sticker either selects it at once or, when
 * showActionsMenu is true, opens a menu for that item with apply, copy and save actions. Every
 * path that hands a sticker to a callback first reports it through vm.trackStickerUsed. The
 * sticker passed on is the tinted copy built below, not the raw list item.
 */
@Composable
fun StaticStickerList(
    categoryId: Int = UNDEFINED_POS,
    showActionsMenu: Boolean = false,
    onStickerSelected: (StickerEntity) -> Unit = {},
    onStickerDownload: (StickerEntity) -> Unit = {},
    onStickerCopy: (StickerEntity) -> Unit = {},
    snackbarHostState: SnackbarHostState,
    onClose: () -> Unit = {}
) {
    val vm: StickerVM = hiltViewModel()
    // Both flows start from placeholders, so the first frames show an empty grid and a blank title
    // until the view model emits.
    val stickers by vm.getStickersForCategory(categoryId).collectAsState(initial = emptyList())
    val category by vm.getStickerCategoryById(categoryId).collectAsState(initial = null)
    // derivedStateOf reads the category state, so isFav follows each new category emission; a null
    // category counts as not favourite.
    val isFav by remember { derivedStateOf { category?.isFavourite ?: false } }

    // Starts with noColor so the grid draws untinted thumbnails until the saved tint is loaded in
    // the effect below.
    val tintColorState = rememberColorState(GradientColor.noColor)
    ConfigSystemUiEffect()
    // Restore the tint saved for this category, then persist every tint change for it. The
    // restore comes first, so the initial noColor is never saved over the kept tint.
    LaunchedEffect(Unit) {
        tintColorState.color = vm.getTintForCategory(categoryId)
        // snapshotFlow emits the current value when collection starts and afterwards only on a
        // change, so the restored tint is written back once, then each later pick is written.
        snapshotFlow { tintColorState.color }
            .onEach { vm.setTintForCategory(categoryId, it) }
            .collect()
    }

    // Index of the grid item whose action menu is open, with -1 meaning none; because only one
    // index is stored, at most one menu is open at a time.
    var showMenuPosition by remember { mutableStateOf(-1) }
    // The two AnimatedVisibility blocks below use opposite values of this flag, so the panel and
    // the floating button replace each other.
    var showColorsPanel by remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            CompositionLocalProvider(LocalContentColor provides Color.White) {
                SimpleTopAppBar(
                    title = category?.title ?: "",
                    navigationIcon = Icons.Filled.ArrowBack,
                    onNavigationClick = onClose,
                    modifier = Modifier.statusBarsPadding(),
                    actions = {
                        Icon(
                            painter = painterResource(id = if (isFav) com.ixnerex.templateui.R.drawable.ic_template_fav_active else com.ixnerex.templateui.R.drawable.ic_template_fav_inactive),
                            contentDescription = "",
                            modifier = Modifier
                                .clickable {
                                    // Sends the negated flag; the icon changes only after the
                                    // category flow emits again with the new isFavourite value.
                                    vm.changeStarredState(
                                        categoryId,
                                        !isFav
                                    )
                                }
                                .padding(8.dp)
                        )
                    }
                )
            }
        },
        backgroundColor = dark5,
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(paddingValues)
                    .navigationBarsPadding()
            ) {
                // Three fixed columns; each cell is made square by aspectRatio(1f), so a cell's
                // height follows the column width.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = {
                        items(stickers.size) {
                            Box(
                                modifier = Modifier
                            ) {
                                // With a tint set, the entity is copied with an ElementColorModel
                                // built from the tint's start color, its toColor and the state's
                                // opacity. Callbacks receive this copy, while the list item stays
                                // as the view model emitted it. With noColor the item is used
                                // unchanged.
                                val stickerEntity = if (tintColorState.color.isNoColor()) {
                                    stickers[it]
                                } else {
                                    stickers[it].copy(
                                        colorModel = ElementColorModel(
                                            tintColorState.color.color,
                                            tintColorState.color.toColor,
                                            tintColorState.opacity
                                        )
                                    )
                                }
                                // In action mode a tap only records the index; usage tracking and
                                // the callbacks then run from the menu instead.
                                val imageModifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(1f)
                                    .clickable {
                                        if (showActionsMenu) {
                                            // it is the item index from items(stickers.size),
                                            // since clickable's lambda takes no parameter.
                                            showMenuPosition = it
                                        } else {
                                            vm.trackStickerUsed(stickerEntity.id)
                                            onStickerSelected(stickerEntity)
                                        }
                                    }
                                // Coil loads the thumbnail URL, scaled to fit the square cell and
                                // cross-faded in once loaded.
                                val image = rememberAsyncImagePainter(
                                    model = ImageRequest.Builder(
                                        context = LocalContext.current,
                                    )
                                        .data(stickerEntity.thumbnailImageUrl)
                                        .scale(Scale.FIT)
                                        .crossfade(true)
                                        .build(),
                                )

                                // Image keeps the thumbnail's own colors. Icon paints the same
                                // painter with one solid tint, the tint's start color, so a
                                // gradient tint shows only its first color in the grid.
                                if (tintColorState.color.isNoColor()) {
                                    Image(
                                        painter = image,
                                        contentDescription = "sticker",
                                        modifier = imageModifier
                                    )
                                } else {
                                    Icon(
                                        painter = image,
                                        contentDescription = "sticker",
                                        modifier = imageModifier,
                                        tint = Color(tintColorState.color.color)
                                    )
                                }
                                // Each cell composes its own menu, and only the cell whose index
                                // matches showMenuPosition shows it expanded. Every action resets
                                // the position to -1, which closes the menu.
                                ImageActionDropDownMenu(expanded = showMenuPosition == it,
                                    onDismissRequest = { showMenuPosition = -1 },
                                    onApplyClick = {
                                        vm.trackStickerUsed(stickerEntity.id)
                                        onStickerSelected(stickerEntity)
                                        showMenuPosition = -1
                                    },
                                    onCopyClick = {
                                        vm.trackStickerUsed(stickerEntity.id)
                                        onStickerCopy(stickerEntity)
                                        showMenuPosition = -1
                                    },
                                    onSaveClick = {
                                        vm.trackStickerUsed(stickerEntity.id)
                                        onStickerDownload(stickerEntity)
                                        showMenuPosition = -1
                                    }
                                )
                            }
                        }
                    })
                // The panel is anchored bottom end and slides in and out by its own full height,
                // so it enters from just below the bottom edge.
                AnimatedVisibility(
                    modifier = Modifier.align(Alignment.BottomEnd),
                    visible = showColorsPanel,
                    enter = slideInVertically(initialOffsetY = { it }),
                    exit = slideOutVertically(targetOffsetY = { it })
                ) {
                    ChooseColorsPanel(
                        colorState = tintColorState,
                        onClose = { showColorsPanel = false })
                }
                // The button fades out while the panel is visible, and its padding keeps it clear
                // of the screen corner.
                AnimatedVisibility(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 20.dp, bottom = 30.dp),
                    visible = !showColorsPanel,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    ChooseColorsButton(
                        modifier = Modifier
                            .size(54.dp)
                            .clip(CircleShape)
                            .clickable {
                                showColorsPanel = true
                            },
                        colorState = tintColorState
                    )
                }
            }
        }
    )
}


/**
 * Default categoryId when the caller passes none.
 */
const val UNDEFINED_POS = -1

@Composable
fun ConfigSystemUiEffect() {
    // color and darkIcons are read at composition. Because the effect is keyed on Unit, onDispose
    // restores the values captured when the effect started, even if the theme changes meanwhile.
    val systemUiController: SystemUiController = rememberSystemUiController()
    val color = MaterialTheme.colors.background
    val darkIcons = MaterialTheme.colors.isLight
    // Transparent bars while shown, theme colors restored on leave
    DisposableEffect(Unit) {
        // Light icons are requested here whatever the theme's isLight says.
        systemUiController.setSystemBarsColor(Color.Transparent, darkIcons = false)
        onDispose {
            systemUiController.setSystemBarsColor(
                color = color,
                darkIcons = darkIcons
            )
        }
    }
}

/**
 * Round preview of the current tint inside a 1dp white ring with 12dp inner padding. With noColor
 * it shows the picker icon; otherwise it shows a circle filled with the tint's start color.
 */
@Composable
internal fun ChooseColorsButton(modifier: Modifier = Modifier, colorState: ColorState) {
    Box(
        modifier = modifier
            .border(1.dp, Color.White, CircleShape)
            .padding(12.dp)
    ) {
        if (colorState.color.isNoColor()) {
            Image(
                painter = painterResource(id = com.ixnerex.commonandroid.R.drawable.ic_color_picker),
                contentDescription = "ic_colors",
                modifier = Modifier.fillMaxSize()
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(colorState.color.color), CircleShape)
            )
        }
    }
}

/**
 * Bottom sheet that hosts the palette. It edits the ColorState it is given directly, so each pick
 * applies at once with no confirm step, and onClose only hides the sheet.
 */
@Composable
internal fun ChooseColorsPanel(
    modifier: Modifier = Modifier,
    colorState: ColorState,
    onClose: () -> Unit = {}
) {
    Box(
        modifier = modifier
            .background(MaterialTheme.colors.surface)
            .pointerInput(Unit) { }
            .padding(top = 26.dp, bottom = 30.dp)
    ) {
        BottomPanel(
            showDivider = false,
            backgroundColor = MaterialTheme.colors.surface,
            verticalAlignment = Alignment.CenterVertically,
            onCloseClick = onClose,
            title = {}
        ) {
            // Offers GradientColor.colors with a no-color choice and an opacity control. Picking
            // no-color switches the thumbnails back to Image and the button back to the picker
            // icon.
            ColorListContainer(
                colors = GradientColor.colors,
                colorState = colorState,
                showNoColor = true,
                showOpacity = true
            )
        }
    }
}
