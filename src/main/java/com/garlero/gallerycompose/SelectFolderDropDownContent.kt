/*
 * Grid item content that shows FolderDropDown with the current values of the selected-folder and
 * folder-list states, sending each selection to vm.selectFolder. Both states are read during
 * composition, so a change to either recomposes the dropdown.
 */
package com.garlero.gallerycompose

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class SelectFolderDropDownContent(
    private val selectedFolderState: State<String>,
    private val foldersState: State<List<String>>,
    private val vm: GalleryVM
) {
    @Composable
    operator fun invoke(lazyGridItemScope: LazyGridItemScope) {
        FolderDropDown(
            selectedFolderState.value,
            foldersState.value,
            { vm.selectFolder(it) },
        )
    }
}
