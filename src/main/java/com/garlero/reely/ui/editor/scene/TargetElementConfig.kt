/*
 * Draws the editing panel shown for a selected stage element: the shared element edit controls sit
 * in the middle, with a row of close and apply actions below them. The controls do the editing
 * themselves, and this panel hands them their callbacks. Image picks go through the media chooser.
 * Sticker, text and duration requests go back to the caller. Resets go through the view model,
 * which is also what both bottom icons call.
 */
package com.garlero.reely.ui.editor.scene

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garlero.choosemedia.ui.ChooserMedia
import com.garlero.choosemedia.ui.GalleryResourceType
import com.garlero.choosemedia.ui.MediaResource
import com.garlero.elementsedit.LocalToolButtonType
import com.garlero.elementsedit.SceneElementEditControls
import com.garlero.elementsedit.ToolButtonType
import com.garlero.elementsedit.components.ReelyToolButton
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.text.StageLabel
import com.garlero.gallerycompose.SelectGalleryMediaMode
import com.garlero.reely.R
import com.garlero.reely.ui.editor.ReelyEditorVM

/**
 * Everything inside is wrapped in CompositionLocalProvider, so the controls and the custom
 * Duration button read ToolButtonType.REELY from LocalToolButtonType instead of its default;
 * targetState is passed straight through, so the controls read and write the caller's selected
 * element.
 */
@Composable
fun TargetElementConfigPanel(
    editVM: ReelyEditorVM,
    snackbarHostState: SnackbarHostState,
    onSticker: () -> Unit,
    onShowDuration: () -> Unit,
    onStageTextModifyClicked: (StageLabel) -> Unit,
    mediaChooser: ChooserMedia,
    targetState: MutableState<StageElement?>,
    bottomSpace: Dp = 0.dp
) = CompositionLocalProvider(LocalToolButtonType provides ToolButtonType.REELY) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // This spacer and the one after the controls both have weight 1f, so they split the
        // leftover height equally and keep the controls vertically centred in whatever height the
        // parent gives the column.
        Spacer(Modifier.weight(1f))
        SceneElementEditControls(
            Modifier.fillMaxWidth(),
            editVM,
            snackbarHostState,
            onStickerAddClicked = onSticker,
            onTextModifyClicked = onStageTextModifyClicked,
            selectMedia = { call ->
                // Only gallery images can replace the element's image
                mediaChooser.selectResource(galleryMediaMode = SelectGalleryMediaMode.IMAGE) {
                    // Any result that is not a gallery resource, or is a gallery resource of a
                    // type other than IMAGE, is dropped without notice; call is then never
                    // invoked, so the controls get no URI for that pick.
                    if (it is MediaResource.GalleryResource) {
                        if (it.type == GalleryResourceType.IMAGE) {
                            call(it.uri)
                        }
                    }
                }
            },
            targetState = targetState,
            onResetTarget = {
                editVM.resetActiveElements()
            },
            customButtons = {
                ReelyToolButton(
                    label = "Duration",
                    iconRes = R.drawable.ic_tool_duration,
                    onClick = onShowDuration,
                )
            },
        )
        Spacer(Modifier.weight(1f))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The clip comes before clickable, so the touch ripple is circular, and the padding
            // comes after it, so the tappable circle is the icon plus 16dp on each side.
            Icon(
                painterResource(R.drawable.ic_close),
                contentDescription = "Close",
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable {
                        editVM.resetActiveElements()
                    }
                    .padding(16.dp),
            )
            // With weight 1f the label takes all the width between the two icons, and the centred
            // text lands midway between them.
            Text(
                stringResource(com.garlero.engine.R.string.apply),
                modifier = Modifier
                    .weight(1f),
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // Modifier order matters here: the first 8dp padding is inside the clickable circle
            // but outside the primary-coloured disc, and the second 8dp insets the icon within
            // that disc. Together they add up to 16dp per side, the same touch size as the close
            // icon.
            Icon(
                painterResource(R.drawable.ic_apply),
                contentDescription = "Apply",
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable {
                        // The apply icon calls the same resetActiveElements as the close icon.
                        editVM.resetActiveElements()
                    }
                    .padding(8.dp)
                    .background(MaterialTheme.colors.primary, CircleShape)
                    .padding(8.dp),
            )
        }
        // Leaves bottomSpace of empty height under the action row; with the 0dp default, the row
        // sits flush with the bottom of the column.
        Spacer(Modifier.height(bottomSpace))
    }
}
