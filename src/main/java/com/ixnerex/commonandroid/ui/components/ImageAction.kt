/*
 * Builds the drop-down of actions offered on a catalogue image, with each row showing an icon
 * followed by its label. Taps go straight to the caller's callbacks. The menu keeps no state:
 * whether it is open comes from expanded, and closing it after a choice is left to the caller.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Download
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnerex.commonandroid.R

/** What the user did with an image of a catalogue. */
enum class ImageAction { SELECT }

/** The actions on a catalogue image: apply it, copy it to the clipboard, save it to the gallery. */
@Composable
fun ImageActionDropDownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    onApplyClick: () -> Unit,
    onCopyClick: () -> Unit,
    onSaveClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Tapping an item does not close the menu by itself. The caller must set expanded to false,
    // either in the item callbacks or in onDismissRequest, which fires on an outside tap or back
    // press.
    DropdownMenu(expanded = expanded, onDismissRequest = onDismissRequest, modifier = modifier) {
        ActionItem(Icons.Filled.Check, stringResource(R.string.image_action_apply), onApplyClick)
        ActionItem(Icons.Filled.ContentCopy, stringResource(R.string.image_action_copy), onCopyClick)
        ActionItem(Icons.Filled.Download, stringResource(R.string.save), onSaveClick)
    }
}

@Composable
private fun ActionItem(icon: ImageVector, text: String, onClick: () -> Unit) {
    DropdownMenuItem(onClick = onClick) {
        Icon(icon, contentDescription = text)
        Spacer(Modifier.width(8.dp))
        Text(text)
    }
}
