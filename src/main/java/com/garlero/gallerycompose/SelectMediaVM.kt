package com.garlero.gallerycompose

import android.net.Uri
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Holds the callback of the gallery-only chooser (see ChooseMedia.kt). */
@HiltViewModel
class SelectMediaVM @Inject constructor() : ViewModel() {
    var onPhotoReady: (Uri) -> Unit = {}
}

class ChooserMedia(val vm: SelectMediaVM)
