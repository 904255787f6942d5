/*
 * Shows a permission-gated gallery picker: a four-column grid of device media from GalleryVM, an
 * optional folder dropdown as the grid's first row, and a floating button that opens the system
 * picker. SelectPhotoScreenExt first requests the read permissions for the running SDK level and
 * mirrors the result into the caller's permissionGranted state. Once they are granted, it asks the
 * view model to load folders for the chosen mode and restores the saved scroll position. Both the
 * grid tap and the external picker report a Uri plus an is-video flag. FolderDropDown and
 * getIconPainter pick an icon for a folder name by matching keywords.
 */
package com.garlero.gallerycompose

import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.InsertDriveFile
import androidx.compose.material.icons.outlined.Movie
import androidx.compose.material.icons.outlined.Whatsapp
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.MaterialTheme as MaterialTheme3
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.ixnerex.commonandroid.R
import com.ixnerex.commonandroid.compose.PreviewPixel
import com.ixnerex.commonandroid.compose.animatePlacement
import com.ixnerex.commonandroid.utils.containsIgnoreCase

/**
 * Builds a bordered, clickable header showing the folder icon and name, with a DropdownMenu under
 * it whose open flag is toggled by tapping the header and cleared on dismiss.
 */
@Composable
internal fun FolderDropDown(
    title: String,
    content: List<String>,
    onFolderClick: (String) -> Unit = {},
) {

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start) {

        // The MutableState is kept alongside the delegated var so the state object itself can be
        // handed to the menu content below, letting both share one open flag; it resets to closed
        // whenever the dropdown leaves composition.
        val isOpenState = remember { mutableStateOf(false) }
        var isOpen by isOpenState

        // clip comes before clickable so the ripple follows the rounded border; the first padding
        // sits outside the border and the last inside it, so the tap area includes the inner 8dp.
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 8.dp)
                .clip(RoundedCornerShape(8.dp))
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colors.onBackground,
                    RoundedCornerShape(8.dp),
                )
                .clickable { isOpen = !isOpen }
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                painter = getIconPainter(title),
                contentDescription = "Icon",
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = title, style = MaterialTheme.typography.h6)
            Spacer(modifier = Modifier.width(12.dp))
            Icon(imageVector = Icons.Outlined.ArrowDropDown, contentDescription = "Spinner indicator")
        }

        DropdownMenu(
            expanded = isOpen,
            onDismissRequest = { isOpen = false }
        ) {
            // Both the folder list and the click callback come from the caller, while the title
            // and the open state let the menu content work with the current selection and the
            // shared flag.
            FolderDropDownMenuContent(content, onFolderClick, title, isOpenState).invoke(this)
        }

    }

}

/**
 * Draws one menu row with the same keyword-based icon as the header, so a folder looks the same in
 * the list and when selected.
 */
@Composable
fun DropDownFolderItem(title: String) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = getIconPainter(title),
            contentDescription = "folder icon",
            modifier = Modifier.size(24.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(text = title)
    }
}

/**
 * Wraps SelectPhotoScreenExt for callers that only need the Uri: the is-video flag is dropped, and
 * every option not passed here keeps its default, so the mode stays IMAGE and the selection is
 * single.
 */
@Composable
fun SelectPhotoScreen(
    onPhotoClick: (Uri) -> Unit,
    itemContent: @Composable (Uri) -> Unit = {},
    fraction: Float = 0.65f,
    spacing: Dp = 10.dp,
    permissionGranted: MutableState<Boolean> = remember { mutableStateOf(false) },
) {
    // Because onExternalPick is not given, its default sends external picks to this same adapted
    // callback.
    SelectPhotoScreenExt(
        onPhotoClick = { uri: Uri, _: Boolean -> onPhotoClick(uri) },
        content = itemContent,
        fraction = fraction,
        spacing = spacing,
        permissionGranted = permissionGranted,
    )
}

/**
 * Places the folder dropdown outside the grid, meant to be paired with hideFolderChooser = true,
 * and reads the same hilt GalleryVM that the grid uses.
 */
@Composable
fun SeparatedFolderChooser() {
    val vm: GalleryVM = hiltViewModel()
    val folders by vm.folders.collectAsState(initial = emptyList())
    // collectAsState without an initial value needs a StateFlow, so selectedFolder always has a
    // current value to show as the title.
    val selectedFolder by vm.selectedFolder.collectAsState()
    FolderDropDown(
        title = selectedFolder,
        content = folders,
        onFolderClick = { vm.selectFolder(it) },
    )
}

/**
 * Formats seconds as minutes:seconds, with the minutes padded by a space to width two.
 */
internal fun formatDuration(durationSeconds: Long): String {
    // The remainder by 3600 keeps only the part below one hour; for example 3725 gives 125 / 60 =
    // 2 minutes and 3725 % 60 = 5 seconds, which formats as " 2:05".
    val minutes = durationSeconds % (3600) / 60
    val seconds = durationSeconds % 60

    return String.format("%2d:%02d", minutes, seconds)
}

/**
 * Shows the grid when the read permissions are granted and otherwise shows a request screen; the
 * Gallery button that opens the external picker is drawn in both cases.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun SelectPhotoScreenExt(
    onPhotoClick: (Uri, Boolean) -> Unit,
    onExternalPick: (Uri, Boolean) -> Unit = { u, isVideo -> onPhotoClick(u, isVideo) },
    content: @Composable (Uri) -> Unit = {},
    isSelected: (Uri) -> Boolean = { false },
    cornerRadius: Dp = 6.dp,
    filter: (Uri) -> Boolean = { true },
    fraction: Float = 0.65f,
    spacing: Dp = 10.dp,
    compactFab: Boolean = false,
    mode: SelectGalleryMediaMode = SelectGalleryMediaMode.IMAGE,
    permissionGranted: MutableState<Boolean> = remember { mutableStateOf(false) },
    isMultiple: Boolean = false,
    hideFolderChooser: Boolean = false,
) {
    // Up to API 32 (S_V2) one broad storage permission covers media, while newer levels need the
    // separate image and video permissions, and allPermissionsGranted requires both.
    val readPermissions = rememberMultiplePermissionsState(
        permissions = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) listOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE) else listOf(
            android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO
        )
    )

    val allPermissionsGranted = readPermissions.allPermissionsGranted
    // This is written during every composition, so the caller's state follows grants and
    // revocations without its own callback.
    permissionGranted.value = allPermissionsGranted
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        if (allPermissionsGranted) {

            // The view model and grid state are only created once permission is granted, so no
            // media query runs before access exists.
            val vm: GalleryVM = hiltViewModel()
            val images by vm.images.collectAsState(initial = listOf())
            val foldersState = vm.folders.collectAsState(initial = listOf())
            val selectedFolderState = vm.selectedFolder.collectAsState()
            val coroutineScope = rememberCoroutineScope()
            val gridState = rememberLazyGridState()
            // When the grid leaves composition, the view model and grid state are passed to
            // disposeGalleryState, which pairs with the lastScroll replay below.
            DisposableEffect(Unit) {
                onDispose {
                    disposeGalleryState(vm, gridState)
                }
            }
            // Keyed on Unit, this runs once each time the granted branch enters composition. The
            // fetch completes before collection starts, and collect never returns, so any code
            // placed after it would not run.
            LaunchedEffect(Unit) {
                vm.fetchImagesFolders(mode)
                vm.lastScroll.collect {
                    scrollToLastPosition(it, gridState)
                }
            }

            // While images is empty nothing is drawn here, and that includes the folder chooser
            // row.
            if (images.isNotEmpty()) {
                // The 96dp bottom padding is larger than the button's 56dp height plus its 24dp
                // margin (80dp), so the last row can scroll clear of the button.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    modifier = Modifier
                        .fillMaxSize(1f)
                        .padding(horizontal = 4.dp),
                    state = gridState,
                    contentPadding = PaddingValues(
                        start = 2.dp,
                        top = 0.dp,
                        end = 2.dp,
                        bottom = 96.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Folder chooser spans the whole first row unless it is shown separately
                    if (!hideFolderChooser) {
                        // The key is a fixed string so the chooser keeps its identity across
                        // recompositions while the photo items are keyed by Uri.
                        item(key = "testtext", span = { GridItemSpan(maxLineSpan) }) {
                            SelectFolderDropDownContent(selectedFolderState, foldersState, vm).invoke(this)
                        }
                    }
                    // Items are keyed by fullUri, and lazy grid keys must be unique, so the same
                    // Uri appearing twice in images is rejected. fraction is a tile's aspect ratio.
                    items(images.size, key = { images[it].fullUri }) { index ->
                        GridPhotoItemLambda(
                            images, fraction, cornerRadius, gridState, onPhotoClick, content, isSelected, filter
                        ).invoke(this, index)
                    }

                }
            }

        } else {
            // The Grant button only appears when shouldShowRationale is true, i.e. after an
            // earlier denial; otherwise only the message is shown.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(text = "Permission Not Granted")
                    if (readPermissions.shouldShowRationale) {
                        Spacer(Modifier.height(8.dp))
                        Button(onClick = { readPermissions.launchMultiplePermissionRequest() }) {
                            Text("Grant")
                        }
                    }
                }
            }
            // This branch is only composed while permission is missing, so the system request is
            // launched once each time the branch is entered.
            LaunchedEffect(allPermissionsGranted) {
                readPermissions.launchMultiplePermissionRequest()
            }
        }

        // The launcher is registered once, so reading through rememberUpdatedState makes its
        // result callback call the latest onExternalPick instead of the one from the first
        // composition.
        val onExternalMediaReady by rememberUpdatedState(onExternalPick)
        val context = LocalContext.current
        // The is-video flag comes from the content resolver's MIME type: "video/mp4" gives true,
        // while an image type or a null type gives false. In multiple mode, each returned Uri is
        // reported by a separate call, in list order.
        val launcher = if (isMultiple) {
            rememberLauncherForActivityResult(
                OpenMultiplePhotosVideos { mode }
            ) { uris: List<Uri> ->
                uris.forEach { uri: Uri ->
                    onExternalMediaReady(
                        uri,
                        context.contentResolver.getType(uri)?.startsWith("video") ?: false
                    )
                }
            }
        } else {
            // A cancelled single pick returns null and reports nothing.
            rememberLauncherForActivityResult(
                OpenPhotoVideo { mode }
            ) { uri: Uri? ->
                if (uri != null) onExternalMediaReady(
                    uri,
                    context.contentResolver.getType(uri)?.startsWith("video") ?: false
                )
            }
        }

        // With compactFab the button moves to the bottom start and collapses to its icon alone;
        // otherwise it is centred and shows the "Gallery" label.
        ExtendedFloatingActionButton(
            text = {
                Text("Gallery")
            },
            icon = {
                Icon(imageVector = Icons.Outlined.Image, contentDescription = null)
            },
            onClick = { launcher.launch("ignored") },
            modifier = Modifier
                .padding(24.dp)
                .animatePlacement()
                .align(if (compactFab) Alignment.BottomStart else Alignment.BottomCenter)
                .height(56.dp),
            expanded = !compactFab,
            shape = CircleShape,
            containerColor = MaterialTheme3.colorScheme.primary,
        )
    }
}

/**
 * The first matching branch wins, so order decides ties: "Camera Videos" contains both "camera"
 * and "video" and gets the camera icon. "Screenshots" gets the image icon, and a name with no
 * keyword gets the folder icon.
 */
@Composable
private fun getIconPainter(title: String) : Painter {
    return when {
        title.containsIgnoreCase("camera") || title.containsIgnoreCase("dcim") -> rememberVectorPainter(Icons.Outlined.CameraAlt)
        title.containsIgnoreCase("download") -> rememberVectorPainter(Icons.Outlined.Download)
        title.containsIgnoreCase("whatsapp") -> rememberVectorPainter(Icons.Outlined.Whatsapp)
        title.containsIgnoreCase("document") -> rememberVectorPainter(Icons.Outlined.InsertDriveFile)
        title.containsIgnoreCase("photoshop") -> painterResource(id = R.drawable.ic_photoshop)
        title.containsIgnoreCase("threads") -> painterResource(id = R.drawable.ic_threads)
        title.containsIgnoreCase("instagram") -> painterResource(id = R.drawable.ic_instagram)
        title.containsIgnoreCase("telegram") -> painterResource(id = R.drawable.ic_telegram_mono)
        // "x" is compared as the whole name, ignoring case, since a substring test would match any
        // name that merely contains the letter, such as "Boxes".
        title.containsIgnoreCase("twitter") || title.equals("x", true) -> painterResource(id = R.drawable.ic_twitter)
        title.containsIgnoreCase("slack") -> painterResource(id = R.drawable.ic_slack)
        title.containsIgnoreCase("snap") -> painterResource(id = R.drawable.ic_snapchat_mono)
        title.containsIgnoreCase("tiktok") -> painterResource(id = R.drawable.ic_tiktok)
        title.containsIgnoreCase("facebook") -> painterResource(id = R.drawable.ic_facebook_mono)
        title.containsIgnoreCase("wechat") -> painterResource(id = R.drawable.ic_wechat_mono)
        title.containsIgnoreCase("viber") -> painterResource(id = R.drawable.ic_viber)
        title.containsIgnoreCase("movie") || title.containsIgnoreCase("video") -> rememberVectorPainter(Icons.Outlined.Movie)
        title.containsIgnoreCase("picture") || title.containsIgnoreCase("image") || title.containsIgnoreCase("screenshot") -> rememberVectorPainter(Icons.Outlined.Image)
        else -> rememberVectorPainter(Icons.Outlined.Folder)
    }
}

// for previewing
@PreviewPixel
@Composable
fun SelectPhotoScreenPreview() {
    Surface {
        SelectPhotoScreen(onPhotoClick = {})
    }
}

/**
 * Previews the closed dropdown header with sample folder names and the default no-op click
 * handler.
 */
@PreviewPixel
@Composable
fun DropDownPreview() {
    Surface {
        FolderDropDown(
            title = "Camera",
            content = listOf("Camera", "Download", "Screenshots"),
        )
    }
}
