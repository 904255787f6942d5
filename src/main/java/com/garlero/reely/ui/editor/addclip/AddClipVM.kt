/*
 * Keeps add-clip state in a ViewModel: the injected "software" sticker loader, the chosen media
 * resource and the clip duration.
 */
package com.garlero.reely.ui.editor.addclip

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.garlero.choosemedia.ui.MediaResource
import com.garlero.engine.scene.sticker.StickerLoader
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.MutableStateFlow

@HiltViewModel
class AddClipVM @Inject constructor(
    @Named("software")
    val stickerLoader: StickerLoader
) : ViewModel() {
    /**
     * Starts as null; collectors receive each new value through the StateFlow.
     */
    val addClipMediaResource = MutableStateFlow<MediaResource?>(null)
    val durationState = mutableStateOf(1f)
}
