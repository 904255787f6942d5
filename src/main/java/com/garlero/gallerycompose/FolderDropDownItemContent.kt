package com.garlero.gallerycompose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** The content of one folder's menu item. */
class FolderDropDownItemContent(
    private val folder: String
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        DropDownFolderItem(this.folder)
    }
}
