/*
 * Wraps Material's Snackbar so a SnackbarHost can draw its current SnackbarData in a rounded,
 * padded form. The message comes from the data, and an action button exists only when the data has
 * an action label.
 */
package com.ixnerex.commonandroid.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The app's snackbar: the message on the surface colour, with the action (if any) to dismiss. */
@Composable
fun InformationSnackBar(snackbarData: SnackbarData, modifier: Modifier = Modifier) {
    // The 12 dp padding follows the caller's modifier, so it acts as a margin inside any size the
    // caller sets.
    Snackbar(
        modifier = modifier.padding(12.dp),
        shape = RoundedCornerShape(12.dp),
        backgroundColor = MaterialTheme.colors.surface,
        contentColor = MaterialTheme.colors.onSurface,
        action = snackbarData.actionLabel?.let { label ->
            {
                // performAction reports ActionPerformed to whoever called showSnackbar.
                TextButton(onClick = { snackbarData.performAction() }) {
                    Text(label, color = MaterialTheme.colors.primary)
                }
            }
        }
    ) {
        Text(snackbarData.message)
    }
}
