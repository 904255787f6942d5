package com.ixnerex.commonandroid.ui.projects

import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** Asks for a project's new name, starting from [initialName]; Save hands on a name that isn't blank. */
@Composable
fun RenameDialog(
    initialName: String,
    onDismiss: () -> Unit,
    onRename: (String) -> Unit,
) {
    val name = remember(initialName) { mutableStateOf(initialName) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = ProjectRenameDialogTitle,
        text = {
            OutlinedTextField(
                value = name.value,
                onValueChange = { name.value = it },
                singleLine = true
            )
        },
        confirmButton = {
            TextButton(
                onClick = { onRename(name.value.trim()) },
                enabled = name.value.isNotBlank(),
                content = ProjectRenameDialogSaveButton
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = ProjectRenameDialogCancelButton)
        },
        backgroundColor = MaterialTheme.colors.surface
    )
}
