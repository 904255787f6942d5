/*
 * Routes each pager page to one media source screen and turns that source's picks into a key and a
 * MediaResource for the shared selectListener. A page is matched against each source's position in
 * tabs, so the order of tabs decides which source sits on which page. A type absent from tabs has
 * index -1, which no page equals, so that source is never shown. selectedPhotos drives both
 * highlighting and the badges from defItemDecorator, so both read the same selection. pagerContent
 * builds the wrapper and invokes it with the page in one step.
 */
package com.garlero.choosemedia.ui

import android.net.Uri
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.Dp
import com.garlero.apphudbuy.billingVm
import com.garlero.choosemedia.multi.MultiItemsWrapper
import com.garlero.gallerycompose.SelectGalleryMediaMode
import com.garlero.gallerycompose.SelectPhotoScreenExt
import com.garlero.images.ui.PexelsImages
import com.garlero.images.ui.PexelsVideos
import com.garlero.images.ui.UnsplashImages
import com.ixnerex.backgrounds.ui.BackGroundImages
import com.ixnerex.commonandroid.ui.components.ImageAction

/**
 * Holds the arguments only so that invoke can dispatch on page. It keeps no state between calls.
 */
private class ChooseMediaPagerContent(
    private val tabs: List<ChooseMediaType>,
    private val itemsCount: Int,
    private val selectedPhotos: MultiItemsWrapper,
    private val selectListener: (String, MediaResource) -> Unit,
    private val defItemDecorator: @Composable (Uri) -> Unit,
    private val cornerRadius: Dp,
    private val mode: SelectGalleryMediaMode,
    private val onGoToBuyNow: (()->Unit)?
) {
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // The first branch whose tab index equals page wins. If page matches no listed source, the
        // page stays empty.
        when (page) {
            tabs.indexOf(ChooseMediaType.GALLERY) -> {
                // The selection key is uri.toString(), the same string isSelectedFunc looks up, so
                // picking and highlighting agree. Picks from the system picker are marked external.
                SelectPhotoScreenExt(
                    onPhotoClick = { uri, isVideo ->
                        val resource = MediaResource.GalleryResource(
                            uri,
                            if (isVideo) GalleryResourceType.VIDEO else GalleryResourceType.IMAGE
                        )
                        selectListener.invoke(uri.toString(), resource)
                    },
                    onExternalPick = { uri, isVideo ->
                        val resource = MediaResource.GalleryResource(
                            uri,
                            if (isVideo) GalleryResourceType.VIDEO else GalleryResourceType.IMAGE,
                            true
                        )
                        selectListener.invoke(uri.toString(), resource)
                    },
                    content = defItemDecorator,
                    isSelected = {
                        selectedPhotos.indexOf(it.toString()) > -1
                    },
                    cornerRadius = cornerRadius,
                    mode = mode,
                    compactFab = selectedPhotos.selectedCount > 0,
                    isMultiple = itemsCount > 1
                )
            }

            // Only SELECT actions reach the listener. The key here is the url, not a uri. Premium
            // users have every collection open; for others a locked one leads to buy-now.
            tabs.indexOf(ChooseMediaType.COLLECTIONS) -> {
                // Collecting this as state recomposes the collections grid whenever premium status
                // changes.
                val isPremium by billingVm().userPremium.collectAsState()
                BackGroundImages(
                    onAction = { action, url, isWhite ->
                        if (action == ImageAction.SELECT)
                            selectListener.invoke(url, MediaResource.WebResource(url))
                    },
                    isOpened = isPremium,
                    goPlans = onGoToBuyNow,
                )
            }

            // Pexels images use uri.toString() as the key, like gallery picks, and keep both url
            // and uri in the WebResource. Here no isSelectedFunc is passed, unlike videos.
            tabs.indexOf(ChooseMediaType.PEXELS_IMAGE) -> {
                PexelsImages(
                    defItemDecorator = defItemDecorator,
                    cornerRadius = cornerRadius,
                    onAction = { action, url, uri ->
                        if (action == ImageAction.SELECT)
                            selectListener.invoke(
                                uri.toString(), MediaResource.WebResource(
                                    url, uri
                                )
                            )
                    }
                )
            }

            // Video picks carry isVideo = true. On a successful download, mapDownloadResource
            // turns that into a CachedVideoUri instead of a BackgroundUri.
            tabs.indexOf(ChooseMediaType.PEXELS_VIDEO) -> {
                PexelsVideos(
                    defItemDecorator = defItemDecorator,
                    cornerRadius = cornerRadius,
                    isSelectedFunc = {
                        selectedPhotos.indexOf(it.toString()) > -1
                    },
                    onAction = { action, url, uri ->
                        if (action == ImageAction.SELECT)
                            selectListener.invoke(
                                uri.toString(), MediaResource.WebResource(
                                    url, uri, isVideo = true
                                )
                            )
                    })
            }

            // Unsplash picks follow the same rules as Pexels images: only SELECT reaches the
            // listener, and the key is the uri string.
            tabs.indexOf(ChooseMediaType.UNSPLASH) -> {
                UnsplashImages(
                    onAction = { action, url, uri ->
                        if (action == ImageAction.SELECT)
                            selectListener.invoke(uri.toString(), MediaResource.WebResource(url, uri))
                    },
                    cornerRadius = cornerRadius,
                    defItemDecorator = defItemDecorator
                )
            }

            // Colours have no uri, so the key joins both colour values. For example, color A and
            // toColor B give "color_A_B", so two entries that differ only in toColor get different
            // keys.
            tabs.indexOf(ChooseMediaType.COLORS) -> {
                BackgroundColors(onColor = {
                    selectListener.invoke("color_" + it.color + "_" + it.toColor, MediaResource.Color(it))
                })
            }
        }
    }
}

/** The page of the chooser's pager that shows the source at [page] of [tabs]. */
@Composable
internal fun PagerScope.pagerContent(
    page: Int,
    tabs: List<ChooseMediaType>,
    itemsCount: Int,
    selectedPhotos: MultiItemsWrapper,
    selectListener: (String, MediaResource) -> Unit,
    defItemDecorator: @Composable (Uri) -> Unit,
    cornerRadius: Dp,
    mode: SelectGalleryMediaMode,
    onGoToBuyNow: (() -> Unit)?,
) {
    // A new wrapper is built on every recomposition. Because it holds only the passed arguments,
    // nothing is lost. A null onGoToBuyNow is passed on unchanged as goPlans.
    ChooseMediaPagerContent(tabs, itemsCount, selectedPhotos, selectListener, defItemDecorator, cornerRadius, mode, onGoToBuyNow)
        .invoke(this, page)
}
