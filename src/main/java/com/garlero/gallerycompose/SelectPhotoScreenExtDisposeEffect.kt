package com.garlero.gallerycompose

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.DisposableEffectResult

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SelectPhotoScreenExtDisposeEffect(
    private val vm: GalleryVM,
    private val state: LazyGridState
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition. disposeGalleryState is launched in GlobalScope, not in
     * a scope owned by this composition.
     */
    override fun dispose() {
        GlobalScope.launch {
            disposeGalleryState(vm, state)
        }
    }
}
