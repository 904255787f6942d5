/*
 * Supplies the rename dialog's title as a composable lambda that shows fixed text in the theme's
 * h6 style.
 */
package com.ixnerex.commonandroid.ui.projects

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

val ProjectRenameDialogTitle: @Composable () -> Unit = {
    Text("Rename project", style = MaterialTheme.typography.h6)
}
