package com.garlero.staticsticker.ui

import androidx.lifecycle.ViewModel
import com.garlero.engine.scene.ElementColorModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Carries the sticker chooser's callback from rememberStickerChooser to its destination. */
@HiltViewModel
class SelectStickerVM @Inject constructor() : ViewModel() {
    var onStickerReady: (Int, ElementColorModel?) -> Unit = { _, _ -> }
}
