/*
 * Captures every argument of a ChooseMediaScreen call so the screen can be composed again later
 * with the same values. The three optional callbacks are stored as nullable and are swapped for
 * no-op lambdas only when invoke runs. selectedPhotos and snackbarHostState are passed through as
 * the same objects, so the new composition sees the current selection and snackbar queue.
 */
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
    private val onResourceSelected: ((List<MediaResource>) -> Unit)?,
    private val onGoBack: (() -> Unit)?,
    private val onGoToBuyNow: (() -> Unit)?,
    private val downloadWebImages: Boolean,
    private val downloadExternalGalleryMedia: Boolean,
    private val tabs: List<ChooseMediaType>,
    private val itemsCount: Int,
    private val multiSelect: Boolean,
    private val selectedPhotos: MultiItemsWrapper,
    private val showTopBar: Boolean,
    private val snackbarHostState: SnackbarHostState,
) {
    /**
     * This must run inside a composition, because it calls ChooseMediaScreen directly.
     */
    @Composable
    operator fun invoke() {
        // Arguments are positional and follow ChooseMediaScreen's parameter order; a missing
        // callback does nothing.
        ChooseMediaScreen(
            modifier, mode, onResourceSelected ?: {}, onGoBack ?: {},
            onGoToBuyNow ?: {}, downloadWebImages, downloadExternalGalleryMedia, tabs, itemsCount, multiSelect, selectedPhotos,
            showTopBar, snackbarHostState
        )
    }
}
