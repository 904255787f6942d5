package com.ixnerex.commonandroid.ui.projects

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

// Label content for the rename dialog's save button
val ProjectRenameDialogSaveButton: @Composable RowScope.() -> Unit = {
    Text(text = "Save")
}
