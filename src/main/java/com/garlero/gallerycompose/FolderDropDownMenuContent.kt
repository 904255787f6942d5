/*
 * Renders one dropdown menu item for each folder name and highlights any item equal to
 * selectedFolder. Clicking an item first reports that folder through onFolderSelected and then
 * sets the shared isOpen state to false, which closes the menu. Each item's inner content is
 * delegated to FolderDropDownItemContent. Duplicate names each get their own item, and every
 * matching one is highlighted.
 */
package com.garlero.gallerycompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

class FolderDropDownMenuContent(
    private val folders: List<String>,
    private val onFolderSelected: (String) -> Unit,
    private val selectedFolder: String,
    private val isOpen: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        for (value in folders) {
            // The currently selected folder is highlighted with a translucent primary color
            val itemModifier = if (value == selectedFolder) {
                Modifier.background(MaterialTheme.colors.primary.copy(alpha = 0.2f))
            } else {
                Modifier
            }
            DropdownMenuItem(
                onClick = {
                    onFolderSelected(value)
                    isOpen.value = false
                },
                modifier = itemModifier,
            ) {
                FolderDropDownItemContent(value).invoke(this)
            }
        }
    }
}
