package com.garlero.choosemedia.ui

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garlero.choosemedia.multi.MultiItemsWrapper
import com.garlero.gallerycompose.SelectGalleryMediaMode

// Re-invokes ChooseMediaScreen with the captured arguments.
private class ChooseMediaScreenRestartLambda(
    private val modifier: Modifier,
    private val mode: SelectGalleryMediaMode,
    private val onSelect: ((List<MediaResource>) -> Unit)?,
    private val onClose: (() -> Unit)?,
    private val onGoToBuyNow: (() -> Unit)?,
    private val allowVideo: Boolean,
    private val hasSelection: Boolean,
    private val tabs: List<ChooseMediaType>,
    private val itemsCount: Int,
    private val isPaging: Boolean,
    private val selectedPhotos: MultiItemsWrapper,
    private val showSnackbar: Boolean,
    private val snackbarHostState: SnackbarHostState,
) {
    /**
     * Holds every argument so the same ChooseMediaScreen call can be repeated later without the
     * caller supplying them again.
     */
    @Composable
    operator fun invoke() {
        // Arguments are positional and follow ChooseMediaScreen's parameter order (allowVideo is
        // downloadWebImages, hasSelection downloadExternalGalleryMedia, isPaging multiSelect,
        // showSnackbar showTopBar); a missing callback does nothing.
        com.garlero.choosemedia.ui.ChooseMediaScreen(
            modifier, mode, onSelect ?: {}, onClose ?: {},
            onGoToBuyNow ?: {}, allowVideo, hasSelection, tabs, itemsCount, isPaging, selectedPhotos,
            showSnackbar, snackbarHostState
        )
    }
}
