/*
 * Generic Compose dropdown selector: a clickable column shows a caption and the current value, and
 * tapping it opens a menu listing every element of data. The selection lives in a caller-owned
 * MutableState, so picking a row writes straight back to the caller and closes the menu. Only the
 * open/closed flag is local state.
 */
package com.garlero.rolly.designsystem.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garlero.rolly.designsystem.PreviewPixel

/**
 * Both renderers take the raw item, and listItem falls back to selectedItem, so the collapsed view
 * and the menu rows look alike unless a separate lambda is passed.
 */
@Composable
fun <T> RollySpinner(
    modifier: Modifier = Modifier,
    title: String = "Tone of voice",
    data: List<T>,
    flat: Boolean = true,
    currentSelected: MutableState<T>,
    selectedItem: @Composable (T) -> Unit,
    listItem: @Composable (T) -> Unit = selectedItem
) {
    // Plain remember keeps the flag across recompositions but not across configuration changes, so
    // an open menu comes back closed.
    var menuExpanded by remember { mutableStateOf(false) }

    // Box makes DropdownMenu anchor to the column's position instead of taking part in its layout.
    Box {
        Column(
            modifier = Modifier
                .then(
                    if (flat) {
                        // The caller's modifier is applied here inside then, so both branches
                        // carry it, and both open the menu with the same callback.
                        modifier.flatFrame(onClick = { menuExpanded = true })
                    } else {
                        modifier.clickable(
                            onClick = { menuExpanded = true }
                        )
                    }
                )
                .padding(top = 8.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )

            // Reading value subscribes this composable, so it recomposes when either the menu or
            // the caller changes the selection.
            selectedItem(currentSelected.value)
        }

        DropdownMenu(
            expanded = menuExpanded,
            onDismissRequest = { menuExpanded = false },
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // An empty list opens an empty menu, and equal items each get their own row.
                data.forEach { item ->
                    DropdownMenuItem(
                        text = { listItem(item) },
                        onClick = {
                            currentSelected.value = item
                            menuExpanded = false
                        }
                    )
                }
            }
        }
    }
}

@PreviewPixel
@Composable
private fun VoiceTypeSelectorPreview() {
    Surface {
        var selectedVoiceType = remember { mutableStateOf(VoiceType.CASUAL) }
        // listItem is omitted, so the menu rows reuse the selectedItem lambda.
        RollySpinner(
            data = VoiceType.entries,
            title = "Tone of voice",
            currentSelected = selectedVoiceType,
            selectedItem = {
                Text(
                    text = "Inspirational",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        )
    }
}
