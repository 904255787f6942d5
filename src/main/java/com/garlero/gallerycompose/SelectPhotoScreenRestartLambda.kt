/*
 * Stores the screen's arguments and, when invoked, lays out an optional header above
 * SelectPhotoScreenExt in a column, renaming several arguments on the way.
 */
package com.garlero.gallerycompose

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

/**
 * Captures every argument of the screen call so the same gallery can be shown again later: the
 * header above it, then the grid.
 */
class SelectPhotoScreenRestartLambda(
    private val onPhotoClick: (Uri, Boolean) -> Unit,
    private val topBar: @Composable () -> Unit,
    private val itemDecorator: @Composable (Uri) -> Unit,
    private val isSelected: (Uri) -> Boolean,
    private val aspectRatio: Float,
    private val cornerRadius: Dp,
    private val multiSelect: Boolean,
    private val mode: SelectGalleryMediaMode,
    private val permissionGranted: MutableState<Boolean>,
    private val showFolders: Boolean,
    private val showHeader: Boolean,
) {
    @Composable
    operator fun invoke() {
        Column {
            // With showHeader false, topBar is never called and the grid starts at the top of the
            // column.
            if (showHeader) topBar()
            // Argument names differ between the two calls: itemDecorator becomes content,
            // aspectRatio becomes fraction, multiSelect becomes isMultiple, and showFolders is
            // inverted into hideFolderChooser, so showFolders = true keeps the folder chooser
            // visible.
            SelectPhotoScreenExt(
                onPhotoClick = onPhotoClick,
                content = itemDecorator,
                isSelected = isSelected,
                fraction = aspectRatio,
                cornerRadius = cornerRadius,
                mode = mode,
                permissionGranted = permissionGranted,
                isMultiple = multiSelect,
                hideFolderChooser = !showFolders,
            )
        }
    }
}
