package com.garlero.gallerycompose

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

/**
 * A grid cell holding the folder picker. It reads both states on every run, so a change to either
 * recomposes the cell. A chosen folder goes to vm.selectFolder.
 */
class SelectFolderDropDownContent(
    private val selectedFolderState: State<String>,
    private val foldersState: State<List<String>>,
    private val vm: GalleryVM
) : Function3<LazyGridItemScope, Composer, Int, Unit> {
    override fun invoke(
        lazyGridItemScope: LazyGridItemScope,
        composer: Composer,
        changed: Int
    ) {
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            SelectPhotoScreenKt.FolderDropDown(
                selectedFolderState.value,
                foldersState.value,
                { it ->
                    vm.selectFolder(it)
                },
                composer,
                64,
                0
            )
        }
    }
}
