/*
 * Lays out the editor's bottom action row: a wide add-media button on the left, then two circular
 * icon buttons for the add menu and for rendering. The panel holds no state of its own. Each
 * button only invokes the callback passed in. Enablement comes from two separate flags, so the
 * add-media button can be turned off while the other two stay usable.
 */
package com.garlero.reely.ui.editor.maineditor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.garlero.reely.R
import com.garlero.reely.ui.components.ReelyButton
import com.garlero.reely.ui.components.ReelyCircleColoredIconButton
import com.garlero.reely.ui.components.ReelyLargeCircleIconButton
import com.garlero.reely.ui.theme.ReelyTheme

@Composable
fun ReelyAddMediaPanel(
  onAddMediaClick: () -> Unit,
  onRender: () -> Unit,
  onAddMenuClick: () -> Unit,
  enabled: Boolean,
  addMediaEnabled: Boolean,
) {
  // Bottom padding of 24dp keeps the row clear of the screen edge, and there is no top padding, so
  // the row sits flush under whatever is placed above it.
  Row(
    modifier =
      Modifier.fillMaxWidth()
        .padding(
          start = 16.dp,
          top = 0.dp,
          end = 16.dp,
          bottom = 24.dp,
        ),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
  ) {
    // Weight 1f gives this button all the width left after the two icon buttons and the two 16dp
    // spacers, which pushes the icons to the right edge.
    ReelyButton(
      modifier = Modifier.weight(1f),
      onClick = onAddMediaClick,
      enabled = addMediaEnabled,
      colors =
        ButtonDefaults.buttonColors(
          backgroundColor = MaterialTheme.colors.surface.copy(alpha = 0.9f),
          disabledBackgroundColor = MaterialTheme.colors.surface.copy(alpha = 0.5f),
        ),
    ) {
      Text(text = "Добавить в начало")
    }
    Spacer(modifier = Modifier.width(16.dp))
    // Both icon buttons follow enabled, not addMediaEnabled.
    ReelyLargeCircleIconButton(iconId = R.drawable.ic_layer_add, onClick = onAddMenuClick, enabled = enabled)
    Spacer(modifier = Modifier.width(16.dp))
    ReelyCircleColoredIconButton(iconId = R.drawable.ic_arrow_right, onClick = onRender, enabled = enabled)
  }
}

/**
 * Shows the panel with every button enabled and no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
fun addMediaPanelPreview() {
  ReelyTheme {
    ReelyAddMediaPanel(
      onAddMediaClick = {},
      onRender = {},
      onAddMenuClick = {},
      enabled = true,
      addMediaEnabled = true,
    )
  }
}
