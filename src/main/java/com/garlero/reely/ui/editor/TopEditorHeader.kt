/*
 * Draws the editor's top bar as one row: a left action, a "current / total" time readout between
 * two equal spacers, and a right action. In doodle mode, the ends are an undo icon and a "Clear
 * all" label. Otherwise, they are a close button and a mute toggle. The header holds no state of
 * its own: it reads currTimeState and mutedState and reports every tap through the callbacks.
 */
package com.garlero.reely.ui.editor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garlero.reely.R
import com.garlero.reely.ui.components.ReelyMediumCircleIconButton
import com.garlero.reely.ui.formatDuration
import com.garlero.reely.ui.theme.ReelyTheme

@Composable
fun TopEditorHeader(
    modifier: Modifier = Modifier,
    currTimeState: State<Float>,
    duration: Float = 0f,
    onClose: () -> Unit,
    mutedState: State<Boolean>,
    onMuteToggle: () -> Unit,
    isDoodle: Boolean = false,
    isUndoEnabled: Boolean = false,
    onDoodleUndo: () -> Unit,
    onDoodleClearAll: () -> Unit,
) {
    // Reading the State inside derivedStateOf means readers of this text are only invalidated when
    // the formatted string changes: 3.14 and 3.12 both give "3.1", so frequent time updates within
    // one tenth cause no recomposition of the text.
    val currTimeText = remember {
        derivedStateOf {
            String.format("%.1f", currTimeState.value)
        }
    }
    // Keyed on duration, so a new duration rebuilds the derived state instead of keeping the first
    // formatted value.
    val durationText = remember(duration) {
        derivedStateOf {
            formatDuration(duration)
        }
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // In doodle mode the undo button is disabled whenever isUndoEnabled is false, and it still
        // takes the close button's slot.
        if (isDoodle) {
            IconButton(
                onClick = onDoodleUndo,
                enabled = isUndoEnabled,
                content = {
                    Icon(
                        painter = painterResource(R.drawable.ic_undo),
                        contentDescription = "undo"
                    )
                }
            )
        } else {
            ReelyMediumCircleIconButton(
                iconId = R.drawable.ic_close,
                onClick = onClose
            )
        }
        // This spacer and the one after the text both have weight 1f, so they split the leftover
        // width equally and the readout sits midway between the two side controls.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        color = MaterialTheme.colors.primary,
                    )
                ) {
                    append(currTimeText.value)
                }
                // Only the current time gets the primary colour. With a current time of 2.0, the
                // text is "2.0" in primary, followed by " / " and the formatted duration in the
                // default colour.
                append(" / ${durationText.value}")
            },
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )

        Spacer(modifier = Modifier.weight(1f))

        if (isDoodle) {
            // Both the click and the dimmed alpha follow isUndoEnabled, so Clear all is usable
            // exactly when undo is. Clip comes before clickable so the ripple stays inside the
            // rounded shape, and padding comes after so the padding area is also tappable.
            Text(
                text = "Clear all",

                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .clickable(enabled = isUndoEnabled, onClick = onDoodleClearAll)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = androidx.compose.material3.MaterialTheme.colorScheme.onPrimary.copy(alpha = if (isUndoEnabled) 1f else ContentAlpha.disabled)
            )
        } else {
            // Reading mutedState.value here makes the header recompose and swap the icon whenever
            // the caller changes the muted state.
            ReelyMediumCircleIconButton(
                iconId = if (mutedState.value) R.drawable.ic_volume_muted else R.drawable.ic_volume,
                onClick = onMuteToggle
            )
        }
    }
}

/**
 * With the defaults, this preview shows non-doodle mode with zero duration. The Surface draws it on
 * the theme's surface background with the matching content colour.
 */
@Preview
@Composable
fun TopEditorHeaderPreview() {
    ReelyTheme {
        Surface {
            TopEditorHeader(
                currTimeState = remember { mutableStateOf(0f) },
                onClose = {},
                mutedState = remember { mutableStateOf(false) },
                onMuteToggle = {},
                onDoodleUndo = {},
                onDoodleClearAll = {},
            )
        }
    }
}
