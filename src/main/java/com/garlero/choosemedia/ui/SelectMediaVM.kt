/*
 * Holds the chooser's options and callbacks as plain mutable fields. The defaults make one pick
 * from the gallery tab, and nothing here checks or resets the values.
 */
package com.garlero.choosemedia.ui

import androidx.lifecycle.ViewModel
import com.garlero.gallerycompose.SelectGalleryMediaMode
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The options of the last ChooserMedia.selectResource call, read by the chooser's destination. */
@HiltViewModel
class SelectMediaVM @Inject constructor() : ViewModel() {
    /**
     * Both callbacks default to doing nothing, so a result or cancel is dropped unless they are
     * set.
     */
    var onResourceReady: (MediaResource) -> Unit = {}
    var onCancel: () -> Unit = {}
    var galleryOnly: Boolean = false
    var count: Int = 1
    var strictCount: Boolean = false
    var mode: SelectGalleryMediaMode = SelectGalleryMediaMode.ALL
    var downloadImages: Boolean = false
    var types: List<ChooseMediaType> = listOf(ChooseMediaType.GALLERY)
}
