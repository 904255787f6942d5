package com.garlero.gallerycompose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * Captures every argument of the screen call so Compose can re-run just this scope when it is
 * invalidated.
 */
class SelectPhotoScreenRestartLambda(
    private val onPhotoClick: Function2<*, *, *>,
    private val topBar: Function2<*, *, *>,
    private val itemDecorator: Function3<*, *, *, *>,
    private val isSelected: Function1<*, *>,
    private val aspectRatio: Float,
    private val cornerRadius: Float,
    private val multiSelect: Boolean,
    private val mode: SelectGalleryMediaMode,
    private val selectedState: MutableState<*>,
    private val showFolders: Boolean,
    private val showHeader: Boolean,
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * Compose supplies the composer and a changed-bits Int; these are forwarded together with the
     * captured flags and defaults mask, unchanged.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        return SelectPhotoScreenKt.selectPhotoScreenExtRecompose(
            this.onPhotoClick,
            this.topBar,
            this.itemDecorator,
            this.isSelected,
            this.aspectRatio,
            this.cornerRadius,
            this.multiSelect,
            this.mode,
            this.selectedState,
            this.showFolders,
            this.showHeader,
            this.changed,
            this.changed1,
            this.defaults,
            obj as Composer?,
            obj2 as Int?
        )
    }
}
