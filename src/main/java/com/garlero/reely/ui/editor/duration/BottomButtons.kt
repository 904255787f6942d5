/*
 * Draws the editor's bottom action row: a close button, a wide edit button with an optional icon,
 * and a round apply button. BottomButtons only lays out the row and forwards clicks to caller
 * lambdas, while BottomButtonsBasic fills the edit action with a media chooser that passes the
 * picked resource and the clip to the editor view model.
 */
package com.garlero.reely.ui.editor.duration

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garlero.choosemedia.ui.rememberMediaChooser
import com.garlero.reely.R
import com.garlero.reely.ui.components.ReelyButton
import com.garlero.reely.ui.components.ReelyCircleColoredIconButton
import com.garlero.reely.ui.editor.ReelyEditorVM
import com.garlero.reely.ui.editor.model.ReelyClip
import com.garlero.reely.ui.theme.ReelyTheme

@Composable
fun BottomButtonsBasic(
    onBack: () -> Unit,
    clip: ReelyClip?,
    editorVM: ReelyEditorVM,
    onApply: () -> Unit
) {
    // Created during composition because the edit click lambda below runs outside composition and
    // cannot call composable functions.
    val mediaChooser = rememberMediaChooser()

    BottomButtons(
        onBack = onBack,
        onEdit = {
            mediaChooser.selectResource(downloadImages = true) { resource ->
                clip ?: return@selectResource
                editorVM.changeClipResource(clip, resource)
            }
        },
        onApply = onApply
    )
}

/**
 * editTitle defaults to "Replace" and editIcon to null, which shows text only; backEnabled is
 * applied to the edit button, not the close button, so the close button stays clickable.
 */
@Composable
fun BottomButtons(
    onBack: () -> Unit,
    onEdit: () -> Unit,
    editTitle: String = "Replace",
    @DrawableRes editIcon: Int? = null,
    onApply: () -> Unit,
    backEnabled: Boolean = true
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A fixed 48dp square with no content padding, so default button padding does not squeeze
        // the cached close icon.
        ReelyButton(
            modifier = Modifier.size(48.dp),
            onClick = onBack,
            contentPadding = PaddingValues(0.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.background),
            content = ComposableSingletonsBottomButtonsKt.closeIcon
        )
        Spacer(modifier = Modifier.width(16.dp))
        // Weight 1f gives this button all the width left after the two 48dp buttons and the two
        // 16dp spacers.
        ReelyButton(
            modifier = Modifier.weight(1f),
            onClick = onEdit,
            enabled = backEnabled,
            colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.background)
        ) {
            // The icon and its 8dp gap appear only when a drawable id is given.
            if (editIcon != null) {
                Icon(
                    painter = painterResource(editIcon),
                    contentDescription = "edit icom"
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            Text(text = editTitle)
        }
        Spacer(modifier = Modifier.width(16.dp))
        ReelyCircleColoredIconButton(
            modifier = Modifier.size(48.dp),
            iconId = R.drawable.ic_apply,
            onClick = onApply
        )
    }
}

/**
 * Uses the default title, no icon and empty callbacks.
 */
@Preview
@Composable
private fun buttonsPrev() {
    ReelyTheme {
        BottomButtons(
            onBack = {},
            onEdit = {},
            onApply = {},
        )
    }
}
