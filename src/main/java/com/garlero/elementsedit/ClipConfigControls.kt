/*
 * Edits a clip config held in a MutableState that the caller owns. Shape buttons and a radius
 * slider each write a whole new config into that state. Whoever reads the state then sees the
 * change and recomposes this view.
 */
package com.garlero.elementsedit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garlero.engine.scene.sticker.ClipType
import com.garlero.engine.scene.sticker.ElementClipConfig
import com.ixnerex.commonandroid.ui.components.GoodSlider

/**
 * The shape an element is clipped to: none, a circle or a rounded rect with its radius (0..1). A
 * collage ([isColorMask]) only rounds its corners, so it gets the radius alone.
 */
@Composable
fun ClipConfigControls(clipConfigState: MutableState<ElementClipConfig>, isColorMask: Boolean) {
    // Read once per composition, and the buttons copy this snapshot. Changing the type therefore
    // keeps the radius that was set last.
    val config = clipConfigState.value
    Column(Modifier.fillMaxWidth()) {
        if (!isColorMask) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                // Each pair holds a clip type and the string resource of its button title.
                listOf(
                    ClipType.NONE to com.ixnerex.localize.R.string.clip_shape_none,
                    ClipType.CIRCLE to com.ixnerex.localize.R.string.clip_shape_circle,
                    ClipType.ROUNDED to com.ixnerex.localize.R.string.clip_shape_rounded
                ).forEach { (type, title) ->
                    TextButton(onClick = { clipConfigState.value = config.copy(type = type) }) {
                        // Shows the chosen type in the primary colour and the others in
                        // onBackground.
                        Text(
                            stringResource(title),
                            color = if (config.type == type) MaterialTheme.colors.primary else MaterialTheme.colors.onBackground
                        )
                    }
                }
            }
        }
        // For a collage the slider shows whatever type is stored. For anything else it shows only
        // when the type is ROUNDED.
        if (isColorMask || config.type == ClipType.ROUNDED) {
            // The range is 0..1 in steps of 0.01, and the slider starts at the stored radius.
            GoodSlider(Modifier.padding(horizontal = 16.dp), 0f, 1f, 0.01f, config.value) {
                // Always writes ROUNDED with the new radius. For a collage, a stored CIRCLE with
                // 0.3 therefore becomes ROUNDED with 0.45 after the slider is dragged to 0.45.
                clipConfigState.value = ElementClipConfig(ClipType.ROUNDED, it)
            }
        }
    }
}
