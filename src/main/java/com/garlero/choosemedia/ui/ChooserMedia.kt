/*
 * Passes a media-picking request to a shared view model and then opens the chooser destination by
 * its route. The full overload copies every option and both callbacks onto SelectMediaVM before
 * navigating, so the destination reads them when it composes. The flag-based overload only turns
 * its booleans into an ordered list of source tabs and delegates. The route string must match the
 * one the destination is registered under.
 */
package com.garlero.choosemedia.ui

import androidx.navigation.NavController
import com.garlero.gallerycompose.SelectGalleryMediaMode

class ChooserMedia(
    private val vm: SelectMediaVM,
    private val navController: NavController
) {

    fun selectResource(
        galleryOnly: Boolean = false,
        count: Int = 1,
        strictCount: Boolean = false,
        galleryMediaMode: SelectGalleryMediaMode = SelectGalleryMediaMode.ALL,
        downloadImages: Boolean = false,
        sources: List<ChooseMediaType>,
        onCancel: () -> Unit = {},
        onResourceReady: (MediaResource) -> Unit,
    ) {
        // The callbacks stored on the view model replace any from an earlier request, so only the
        // latest pair is ever invoked.
        vm.onResourceReady = onResourceReady
        vm.onCancel = onCancel
        vm.galleryOnly = galleryOnly
        vm.count = count
        vm.strictCount = strictCount
        vm.mode = galleryMediaMode
        vm.downloadImages = downloadImages
        // An empty source list falls back to the gallery alone, so the destination never receives
        // zero tabs.
        vm.types = sources.ifEmpty { listOf(ChooseMediaType.GALLERY) }
        // Navigation comes last so that every field is set before the destination reads it.
        navController.navigate("Reely.ChooseMedia.route")
    }

    fun selectResource(
        galleryOnly: Boolean = false,
        count: Int = 1,
        strictCount: Boolean = false,
        galleryMediaMode: SelectGalleryMediaMode = SelectGalleryMediaMode.ALL,
        videos: Boolean = false,
        downloadImages: Boolean = false,
        showCollections: Boolean = true,
        showColors: Boolean = false,
        hideGallery: Boolean = false,
        onCancel: () -> Unit = {},
        onResourceReady: (MediaResource) -> Unit,
    ) {
        // With the defaults the tabs are GALLERY, PEXELS_IMAGE, UNSPLASH, COLLECTIONS in that
        // order. PEXELS_IMAGE and UNSPLASH are always added, so this list is never empty even with
        // hideGallery set.
        selectResource(
            galleryOnly = galleryOnly,
            count = count,
            strictCount = strictCount,
            galleryMediaMode = galleryMediaMode,
            downloadImages = downloadImages,
            sources = buildList {
                if (hideGallery.not()) {
                    add(ChooseMediaType.GALLERY)
                }
                add(ChooseMediaType.PEXELS_IMAGE)
                if (videos) {
                    add(ChooseMediaType.PEXELS_VIDEO)
                }
                add(ChooseMediaType.UNSPLASH)
                if (showCollections) {
                    add(ChooseMediaType.COLLECTIONS)
                }
                if (showColors) {
                    add(ChooseMediaType.COLORS)
                }
            },
            onCancel = onCancel,
            onResourceReady = onResourceReady
        )
    }

}
