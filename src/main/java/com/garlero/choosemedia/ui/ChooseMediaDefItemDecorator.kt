/*
 * Builds the composable that draws a 1-based numbered badge over any item whose uri string is in
 * the selection, and draws nothing for other items.
 */
package com.garlero.choosemedia.ui

import android.net.Uri
import androidx.compose.runtime.Composable
import com.garlero.choosemedia.multi.MultiItemsWrapper
import com.garlero.choosemedia.multi.selectedDecorator

private class ChooseMediaDefItemDecorator(
    private val selectedPhotos: MultiItemsWrapper
) {

    @Composable
    operator fun invoke(uri: Uri) {
        // indexOf gives -1 for an unselected uri. A uri at position 0 shows badge 1, and one at
        // position 2 shows badge 3.
        if (selectedPhotos.indexOf(uri.toString()) > -1) {
            selectedDecorator(
                index = selectedPhotos.indexOf(uri.toString()) + 1
            )
        }
    }
}

/** The item decorator of the chooser's grids: the numbered badge of each pick. */
internal fun defItemDecorator(selectedPhotos: MultiItemsWrapper): @Composable (Uri) -> Unit {
    val decorator = ChooseMediaDefItemDecorator(selectedPhotos)
    return { uri -> decorator(uri) }
}
