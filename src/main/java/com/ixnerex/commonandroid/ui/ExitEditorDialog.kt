/*
 * Shows a Material 3 alert dialog while show holds true, with save in the confirm slot and delete
 * in the dismiss slot. Neither button changes show, so the caller's callbacks must set it to false
 * to close the dialog. The dialog clears show itself only on a dismiss request, such as a back
 * press or a tap outside it.
 */
package com.ixnerex.commonandroid.ui

import androidx.compose.material.MaterialTheme
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ixnerex.commonandroid.R

/**
 * All colors come from the Material 2 MaterialTheme, so the dialog follows whichever Material 2
 * theme wraps it.
 */
@Composable
fun ExitEditorDialog(
    show: MutableState<Boolean>,
    onDeleteClick: () -> Unit,
    onSaveClick: () -> Unit,
) {
    // When show is false nothing is composed, so the dialog leaves on the next recomposition after
    // show changes.
    if (show.value) {
        // remember(show) keeps the same dismiss lambda across recompositions as long as the same
        // state object is passed in.
        AlertDialog(
            onDismissRequest = remember(show) { { show.value = false } },
            confirmButton = {
                OutlinedButton(
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colors.onSurface),
                    onClick = onSaveClick
                ) {
                    Text(
                        text = stringResource(id = R.string.save),
                        color = MaterialTheme.colors.onSurface,
                    )
                }
            },
            dismissButton = {
                OutlinedButton(
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colors.onSurface),
                    onClick = onDeleteClick
                ) {
                    // The text color repeats the button's content color, so the label stays
                    // onSurface.
                    Text(
                        text = stringResource(id = R.string.delete),
                        color = MaterialTheme.colors.onSurface,
                    )
                }
            },
            title = {
                Text(
                    text = stringResource(id = R.string.exit_editor),
                )
            },
            text = {
                Text(
                    text = stringResource(id = R.string.exit_editor_description)
                )
            },
            containerColor = MaterialTheme.colors.surface,
            titleContentColor = MaterialTheme.colors.onSurface,
            textContentColor = MaterialTheme.colors.onSurface,
        )
    }
}
