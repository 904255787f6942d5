/*
 * Builds a media picker and returns the chosen resources through onResourceSelected, fetching some
 * of them first. Source tabs sit in a chip row above a horizontal pager, and every tap on an item
 * goes through one select listener. The listener either returns the pick at once or stores it in
 * selectedPhotos and sets downloadingVisible. That flag blurs the scaffold and shows
 * DownloadingScreen. DownloadingScreen runs one effect that fetches each item that needs it, in
 * turn, turns each into a local URI resource, and passes the finished list back through the same
 * callback.
 */
package com.garlero.choosemedia.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garlero.choosemedia.ChooseMediaVM
import com.garlero.choosemedia.multi.MediaItemWrapper
import com.garlero.choosemedia.multi.MultiItemsWrapper
import com.garlero.choosemedia.multi.SelectedContainer
import com.garlero.gallerycompose.SelectGalleryMediaMode
import com.ixnerex.commonandroid.compose.localResourceLoadingLayout
import com.ixnerex.commonandroid.ui.LoadingScreen
import com.ixnerex.commonandroid.ui.LoadingType
import com.ixnerex.commonandroid.ui.components.SimpleTopAppBar
import com.ixnerex.localize.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch

/**
 * Web videos are always fetched, and web images only when downloadWebImages is set. Gallery items
 * are fetched only when both externalResource and downloadExternalGalleryMedia are true. Any other
 * MediaResource subtype gives false.
 */
private fun isResourcesToDownload(
    resource: MediaResource,
    downloadWebImages: Boolean,
    downloadExternalGalleryMedia: Boolean,
): Boolean =
    (resource is MediaResource.WebResource && (resource.isVideo || downloadWebImages)) ||
        (resource is MediaResource.GalleryResource && resource.externalResource && downloadExternalGalleryMedia)

/**
 * An empty list gives false, so nothing is fetched and no overlay is shown.
 */
private fun hasResourcesToDownload(
    items: List<MediaItemWrapper>,
    downloadWebImages: Boolean,
    downloadExternalGalleryMedia: Boolean,
): Boolean = items.any { isResourcesToDownload(it.resource, downloadWebImages, downloadExternalGalleryMedia) }

/** The picks of [MultiItemsWrapper], without its empty slots. */
private fun MultiItemsWrapper.picked(): List<MediaResource> =
    list.filter { it.key != MultiItemsWrapper.emptyKey }.map { it.resource }

/**
 * With itemsCount above 1, taps collect items into selectedPhotos and a confirm button ends the
 * pick. With itemsCount of 1, a tap ends the pick at once, or starts the download overlay when
 * that item must be fetched.
 */
@Composable
fun ChooseMediaScreen(
    modifier: Modifier = Modifier,
    mode: SelectGalleryMediaMode = SelectGalleryMediaMode.IMAGE,
    onResourceSelected: (List<MediaResource>) -> Unit = {},
    onGoBack: () -> Unit = {},
    onGoToBuyNow: () -> Unit = {},
    downloadWebImages: Boolean = false,
    downloadExternalGalleryMedia: Boolean = false,
    tabs: List<ChooseMediaType> = remember {
        // Page index n of the pager shows tabs[n], so this list's order is the order of the pages
        // and the chips.
        listOf(
            ChooseMediaType.GALLERY,
            ChooseMediaType.PEXELS_IMAGE,
            ChooseMediaType.UNSPLASH,
            ChooseMediaType.COLLECTIONS,
        )
    },
    itemsCount: Int = 1,
    multiSelect: Boolean = false,
    selectedPhotos: MultiItemsWrapper = remember { MultiItemsWrapper(itemsCount, multiSelect) },
    showTopBar: Boolean = true,
    snackbarHostState: SnackbarHostState,
) {
    val vm: ChooseMediaVM = hiltViewModel()

    val coroutineScope = rememberCoroutineScope()
    // Set to true by the select listener or the confirm action and never set back to false in this
    // function. While it is true, the scaffold is blurred and DownloadingScreen is shown.
    var downloadingVisible by remember { mutableStateOf(false) }
    // Read here during composition because stringResource is composable and cannot be called
    // inside the listener lambda.
    val maxAddedStr = stringResource(id = R.string.added_the_maximum_number_of_files)
    // Keyed on every value the lambda uses, so a tap always reaches the latest callback and flags.
    val selectListener = remember<(String, MediaResource) -> Unit>(
        itemsCount,
        selectedPhotos,
        downloadWebImages,
        downloadExternalGalleryMedia,
        onResourceSelected
    ) {
        { key: String, res: MediaResource ->
            if (itemsCount > 1) {
                // A false result from chooseItem is reported with the maximum-files snackbar,
                // shown from a coroutine because showing it suspends.
                val added = selectedPhotos.chooseItem(key, res)
                if (!added) {
                    coroutineScope.launch {
                        maxAddedSnackbar(snackbarHostState, maxAddedStr)
                    }
                }
            } else {
                // The single pick is wrapped in a one-item list so the same check serves both
                // modes.
                val hasDownloadItems = hasResourcesToDownload(
                    listOf(MediaItemWrapper(key, res)),
                    downloadWebImages,
                    downloadExternalGalleryMedia,
                )
                if (hasDownloadItems) {
                    // The pick is stored so the overlay can read it back through picked(). Without
                    // this step DownloadingScreen would receive no input.
                    selectedPhotos.chooseItem(key, res)
                    downloadingVisible = true
                } else {
                    // Nothing needs fetching, so the pick is returned directly and selectedPhotos
                    // is left unchanged.
                    onResourceSelected(listOf(res))
                }
            }
        }
    }
            // Shadows the parameter so the optional blur is added on top of the caller's modifier
            // and the navigation bar padding.
            var modifier = modifier.navigationBarsPadding()
            if (downloadingVisible) {
                modifier = modifier.blur(
                    20.dp
                )
            }
            Scaffold(
                modifier = modifier,
                topBar = {
                    if (showTopBar) {
                        SimpleTopAppBar(
                            title = stringResource(R.string.select_media_resource),
                            onBackClick = onGoBack
                        )
                    }
                }
            ) {
                val itemDecorator = remember { defItemDecorator(selectedPhotos) }
                val cornerRadius = 6.dp
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Bottom padding keeps the pager content clear of the selected container,
                    // which only appears when selectedCount is above zero.
                    Column(
                        modifier = if (selectedPhotos.selectedCount > 0) {
                            Modifier.padding(bottom = 146.dp)
                        } else {
                            Modifier
                        },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        val pagerState = rememberPagerState(
                            pageCount = { tabs.size }
                        )

                        // derivedStateOf updates currentTab only when pagerState.currentPage
                        // changes, not on every recomposition.
                        val currentTab by remember {
                            derivedStateOf { tabs[pagerState.currentPage] }
                        }
                        // Keyed on Unit, so mediaTypeEffect starts once when this enters
                        // composition and is not restarted by recomposition.
                        LaunchedEffect(Unit) {
                            mediaTypeEffect(vm, tabs, pagerState)
                        }
                        // A chip tap records the tab as the last media type, then runs
                        // selectTabEffect in coroutineScope so the pager can move to that tab.
                        ChipGroup(
                            tabs = tabs,
                            selectedTab = currentTab,
                            onTabSelected = {
                                vm.setLastMediaType(it)
                                coroutineScope.launch {
                                    selectTabEffect(pagerState, tabs, it)
                                }
                            },
                        )
                        // weight(1f) gives the pager the height left under the chips in the
                        // Column.
                        HorizontalPager(
                            state = pagerState,
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            verticalAlignment = Alignment.Top
                        ) { page ->
                            pagerContent(
                                page,
                                tabs,
                                itemsCount,
                                selectedPhotos,
                                selectListener,
                                itemDecorator,
                                cornerRadius,
                                mode,
                                onGoToBuyNow
                            )
                        }
                    }
                    // The confirm container and its action exist only while at least one item is
                    // selected.
                    if (selectedPhotos.selectedCount > 0) {
                        val onConfirm = remember<() -> Unit>(
                            selectedPhotos,
                            downloadWebImages,
                            downloadExternalGalleryMedia,
                            onResourceSelected
                        ) {
                            {
                                // Checks every entry of selectedPhotos.list, not just the picked
                                // ones.
                                val hasDownloadItems =
                                    hasResourcesToDownload(
                                        selectedPhotos.list,
                                        downloadWebImages,
                                        downloadExternalGalleryMedia,
                                    )
                                // When anything needs fetching, the overlay takes over and later
                                // returns the full result itself. Otherwise the picks are returned
                                // at once, with empty slots removed.
                                if (hasDownloadItems) {
                                    downloadingVisible = true
                                } else {
                                    onResourceSelected(selectedPhotos.picked())
                                }
                            }
                        }
                        SelectedContainer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(170.dp)
                                .align(Alignment.BottomCenter),
                            selectedPhotos,
                            onConfirm,
                        )
                    }
                }
            }
    // Emitted after the Scaffold so the dimmed overlay is composed over the picker while downloads
    // run.
    if (downloadingVisible) {
                    AnimatedVisibility(
                        // Swallows touches so the screen underneath can't be used while downloading
                        modifier = Modifier.pointerInput(Unit) {},
                        visible = true
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Black.copy(alpha = 0.4f))
                        ) {
                            // Remembered per onResourceSelected, so the wrapper only changes when
                            // the callback does.
                            val onResult = remember(onResourceSelected) {
                                { r: List<MediaResource> -> onResourceSelected(r) }
                            }
                            // picked() is recomputed on each recomposition, but
                            // DownloadingScreen's effect reads its input only once, in its first
                            // composition.
                            DownloadingScreen(
                                onResult,
                                onGoBack,
                                downloadWebImages,
                                downloadExternalGalleryMedia,
                                selectedPhotos.picked()
                            )
                        }
                    }
                }
}

/**
 * Fetches the resources that need it, one after another, inside a single LaunchedEffect. Each
 * fetched item becomes a local CachedVideoUri or BackgroundUri, and every other item passes
 * through unchanged. The progress state, which runs from 0 to 1, is shown either by a layout from
 * localResourceLoadingLayout or by LoadingScreen as a percentage. When the list is done, the
 * result goes to the latest onResult.
 */
@Composable
private fun DownloadingScreen(
    onResult: (List<MediaResource>) -> Unit = {},
    onGoBack: () -> Unit = {},
    downloadImages: Boolean = false,
    downloadExternalGalleryMedia: Boolean = false,
    input: List<MediaResource>? = null
) {
    val vm: MediaDownloadVm = hiltViewModel()
    val progress = remember { mutableStateOf(0f) }
    // The effect can outlive several recompositions, so it calls the newest onResult and not the
    // one captured at launch.
    val onResultState = rememberUpdatedState(onResult)
    LaunchedEffect(Unit) {
        // This count is the number of items that need fetching, and each finished item adds
        // 1/count to progress. For example, with 3 items of which 2 need fetching, count is 2 and
        // each finished item adds 0.5. When count is 0, no branch divides by it. A null input
        // falls back to 1, but then the map below is skipped anyway.
        val count = input?.count { isResourcesToDownload(it, downloadImages, downloadExternalGalleryMedia) } ?: 1
        // Share of the total progress already completed by finished downloads
        var downloaded = 0f
        // The map runs in order, and each fetch suspends until it ends before the next item
        // starts.
        val result = input?.map { resource ->
            when (resource) {
                is MediaResource.WebResource -> if (!isResourcesToDownload(resource, downloadImages, downloadExternalGalleryMedia)) {
                    // A web image without downloadImages goes on as it is.
                    resource
                } else {
                    var result: MediaResource? = null
                    (if (resource.isVideo) {
                        vm.downloadVideo(resource.url)
                    } else {
                        vm.downloadImage(resource.url)
                    })
                        .onEach { r ->
                            when (r) {
                                is MediaDownloadState.Downloading -> {
                                    // r.progress is divided by 100 and scaled to one item's share.
                                    // For example, with downloaded at 0.5, r.progress at 40 and
                                    // count at 2, progress becomes 0.5 + 0.4 / 2 = 0.7.
                                    progress.value = downloaded + (r.progress.toFloat() / 100) / count
                                }
                                is MediaDownloadState.Success -> {
                                    // Set inside onEach because the map can only return after
                                    // collection ends.
                                    result = if (resource.isVideo) {
                                        MediaResource.CachedVideoUri(r.uri)
                                    } else {
                                        MediaResource.BackgroundUri(r.uri)
                                    }
                                    downloaded += 1f / count
                                    progress.value = downloaded
                                }
                                else -> {}
                            }
                        }
                        .transformWhile { r ->
                            emit(r)
                            // transformWhile emits the Success state and then stops, so collection
                            // ends after the first Success. If the flow completes without a
                            // Success, result stays null and the item is dropped at the end.
                            r !is MediaDownloadState.Success
                        }.collect()
                    result
                }
                is MediaResource.GalleryResource -> {
                    if (isResourcesToDownload(resource, downloadImages, downloadExternalGalleryMedia)) {
                        // Suspends until the local URI is returned, and only then adds this item's
                        // share to progress.
                        val uri = vm.downloadMediaUri(resource.uri, resource.isVideoResource)
                        downloaded += 1f / count
                        progress.value = downloaded
                        if (resource.isVideoResource) {
                            MediaResource.CachedVideoUri(uri)
                        } else {
                            MediaResource.BackgroundUri(uri)
                        }
                    } else {
                        resource
                    }
                }
                else -> resource
            }
        }
        // filterNotNull drops the web items that never reached Success. A null input gives an
        // empty list.
        onResultState.value(result?.filterNotNull().orEmpty())
    }

    // The custom layout receives the progress state object, so it reads progress itself. The
    // fallback converts the 0 to 1 value to a whole percent.
    val resourceLoadingLayout = localResourceLoadingLayout.current
    if (resourceLoadingLayout != null) {
        resourceLoadingLayout(progress)
    } else {
        LoadingScreen(
            progress = (progress.value * 100).toInt(),
            loadingType = LoadingType.DOWNLOADING_MEDIA,
        )
    }
}
