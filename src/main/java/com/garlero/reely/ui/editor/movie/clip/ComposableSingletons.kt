/*
 * Holds two composable lambdas that render a sample clip row; the second calls the first inside a
 * Surface so the row draws on the theme's surface colors.
 */
package com.garlero.reely.ui.editor.movie.clip

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garlero.reely.ui.editor.model.ReelyClip

@Suppress("ktlint")
object ComposableSingletons {
  internal val clipRow: @Composable () -> Unit = {
    Row(modifier = Modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
      // Durations 1, 2 and 3 with only the second clip selected, followed by the add-clip tile;
      // every callback is empty.
      ClipItem(clip = ReelyClip(uri = Uri.EMPTY, duration = 1f), isSelected = false, onClick = {}, dimmed = false)
      ClipItem(clip = ReelyClip(uri = Uri.EMPTY, duration = 2f), isSelected = true, onClick = {}, dimmed = false)
      ClipItem(clip = ReelyClip(uri = Uri.EMPTY, duration = 3f), isSelected = false, onClick = {}, dimmed = false)
      ClipItemAddClip { }
    }
  }

  /**
   * Because it calls clipRow, any change to that row shows up in both lambdas.
   */
  internal val clipRowOnSurface: @Composable () -> Unit = {
    Surface {
      clipRow()
    }
  }
}
