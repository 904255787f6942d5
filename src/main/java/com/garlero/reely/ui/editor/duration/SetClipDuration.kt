/*
 * Shows the duration editor for the clip currently selected in ReelyEditorVM, choosing the layout
 * by the clip's type. Video and image clips go to VideoDuration and ImageDuration. An empty clip
 * gets a bottom panel with a media picker, a duration slider and optional delete and duplicate
 * buttons. The slider edits a local draft that reaches the view model only when the panel's apply
 * action calls setClipDuration.
 */
package com.garlero.reely.ui.editor.duration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.garlero.choosemedia.ui.rememberMediaChooser
import com.garlero.reely.R
import com.garlero.reely.ui.components.ReelyButton
import com.garlero.reely.ui.editor.ReelyEditorVM
import com.garlero.reely.ui.editor.addclip.ClipDurationSlider
import com.garlero.reely.ui.editor.model.ReelyClip
import java.util.UUID

private val TAG = "SetDuration"

@Composable
fun SetClipDuration(
    editorVM: ReelyEditorVM,
    onBack: () -> Unit = {},
) {
    val selectedClip = editorVM.selectedClip
    val clip = selectedClip.value
    // Keyed on clip, so the draft resets to the clip's stored duration whenever the selection
    // changes. With no clip selected it starts at 0f.
    val durationState = remember(clip) { mutableStateOf(clip?.duration ?: 0f) }
    // Collected as state, so switching free mode recomposes the screen and shows or hides the
    // delete and duplicate buttons.
    val freeMode by editorVM.isInFreeMode.collectAsState()

    // A clip has a single type, so at most one of these branches draws. A null clip draws nothing.
    if (clip?.type == ReelyClip.Type.VIDEO) {
        VideoDuration(editorVM, onBack, clip, durationState)
    }
    if (clip?.type == ReelyClip.Type.IMAGE) {
        ImageDuration(editorVM, onBack, clip, durationState)
    }

    // Obtained before the type check, so it is created on every composition and not only when the
    // clip is empty.
    val mediaChooser = rememberMediaChooser()
    // An empty clip gets a panel for picking its media
    if (clip?.type == ReelyClip.Type.EMPTY) {
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The weighted spacer takes the free height of the full-size column and pushes the
            // panel to the bottom.
            Spacer(modifier = Modifier.weight(1f))
            // Delete and duplicate call onBack right away without saving the slider draft. The
            // duplicate is a copy with a fresh random UUID as its id and every other field kept.
            EditBottomPanel(
                showTitle = true,
                "Edit",
                onBack = onBack,
                onEdit = {
                    mediaChooser.selectResource(
                        downloadImages = true,
                    ) {
                        // Reads the selection when the chooser returns, not the clip captured at
                        // composition. The new resource goes to whatever is selected then, and
                        // nothing happens if the selection has been cleared.
                        selectedClip.value?.let { clip ->
                            editorVM.changeClipResource(clip, it)
                        }
                    }
                },
                "+ Add media",
                content = {
                    val modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                    SliderWithDeleteDuplicate(
                        modifier,
                        durationState,
                        onDelete = {
                            editorVM.removeClip(selectedClip.value!!)
                            onBack()
                        },
                        onDuplicate = {
                            editorVM.addClip(selectedClip.value!!.copy(id = UUID.randomUUID().toString()))
                            onBack()
                        },
                        showButtons = freeMode
                    )
                },
                onApply = {
                    selectedClip.value?.let { clip ->
                        editorVM.setClipDuration(clip, durationState.value)
                    }
                    onBack()
                }
            )
        }
    }
}

/**
 * Lays out a row of an optional delete button, the content and an optional duplicate button.
 * durationState is used only by the default content, a ClipDurationSlider weighted to fill the
 * width the buttons leave.
 */
@Composable
fun SliderWithDeleteDuplicate(
    modifier: Modifier = Modifier,
    durationState: MutableState<Float>,
    onDelete: () -> Unit = {},
    onDuplicate: () -> Unit = {},
    showButtons: Boolean = true,
    content: @Composable RowScope.() -> Unit = {
        ClipDurationSlider(
            Modifier.weight(1f),
            durationState
        )
    },
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both buttons depend on the same flag, so they appear or disappear together. Each is 48dp
        // square and moved 6dp below the row's top edge, because the row aligns its children to
        // the top.
        if (showButtons)
            ReelyButton(
                Modifier
                    .padding(top = 6.dp)
                    .size(48.dp),
                contentPadding = PaddingValues(0.dp),
                onClick = onDelete,
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.background),
                content = {
                    Icon(
                        modifier = Modifier.size(32.dp),
                        painter = painterResource(id = R.drawable.baseline_delete_outline_24),
                        contentDescription = "trash",
                        tint = Color(0xFFDC304D)
                    )
                })
        // Runs in RowScope, so custom content can use weight just as the default slider does.
        content()
        if (showButtons)
            ReelyButton(
                Modifier
                    .padding(top = 6.dp)
                    .size(48.dp),
                contentPadding = PaddingValues(0.dp),
                onClick = onDuplicate,
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.background),
                content = {
                    Icon(
                        modifier = Modifier
                            .size(32.dp),
                        painter = painterResource(id = R.drawable.baseline_content_copy_24),
                        contentDescription = "duplicate",
                        tint = MaterialTheme.colors.onBackground
                    )
                })
    }
}
