/*
 * Builds the bottom editing panel for whichever stage element targetState holds. Typed views of
 * that target are derived once, and the shared Compose states (settings type, fill and opacity
 * colors, clip, bend) are kept in this function and handed both to the settings area and to the
 * button rows. Data flows from the target into these states, and from there into
 * SaveAndEditButtons and SceneElementEditButtons. Those buttons change
 * additionalSettingsTypeState, which AdditionalControls reads to decide which setting it shows.
 */
package com.garlero.elementsedit

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garlero.editorvm.BasicEditorVM
import com.garlero.engine.model.GradientColor
import com.garlero.engine.model.SelectedBackGround
import com.garlero.engine.model.StoryTemplateDataWrapper
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.background.StageBackgroundElement
import com.garlero.engine.scene.collage.CollageElement
import com.garlero.engine.scene.composition.CompositionElement
import com.garlero.engine.scene.sticker.ClipType
import com.garlero.engine.scene.sticker.ElementClipConfig
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.text.StageLabel
import com.garlero.imagecrop.nav.rememberImageCropper
import com.ixnerex.commonandroid.compose.ButtonWithExternalStoragePermissionHandling
import com.ixnerex.commonandroid.ui.components.BottomPanel
import com.ixnerex.commonandroid.ui.components.rememberColorState
import com.ixnerex.localize.R

/**
 * onPremiumFeature defaults to running its callback at once, so save and copy are not gated unless
 * the caller passes its own handler.
 */
@Composable
fun SceneElementEditControls(
    modifier: Modifier = Modifier,
    vm: BasicEditorVM,
    snackbarHostState: SnackbarHostState,
    onSetBackgroundClicked: ((SelectedBackGround) -> Unit) -> Unit = {},
    onSetCollageClicked: ((StoryTemplateDataWrapper) -> Unit) -> Unit = {},
    onStickerAddClicked: () -> Unit,
    onTextModifyClicked: (StageLabel) -> Unit,
    selectMedia: ((Uri) -> Unit) -> Unit = {},
    targetState: State<StageElement?>,
    onResetTarget: () -> Unit,
    onPremiumFeature: (() -> Unit) -> Unit = { cb -> cb() },
    customButtons: @Composable (RowScope.() -> Unit) = {},
    durationContent: @Composable () -> Unit = {},
) {
    // The strings are resolved during composition because stringResource is composable, while the
    // snackbar callbacks that use them run later outside composition.
    val imageSavedOk = stringResource(R.string.image_saved_ok)
    val imageSavedNotOk = stringResource(R.string.image_saved_not_ok)
    val imageCopiedOk = stringResource(R.string.image_copied_ok)
    val imageCopiedNotOk = stringResource(R.string.image_copied_not_ok)
    val stage by vm.stage.collectAsState()
    // derivedStateOf makes readers recompose only when the cast result changes, not on every write
    // to targetState.
    val collage by remember {
        derivedStateOf { targetState.value as? CollageElement }
    }
    // The State itself is kept as well as its value, because AdditionalControls takes it as
    // labelState.
    val labelState = remember {
        derivedStateOf { targetState.value as? StageLabel }
    }
    // label is a delegated property, so Kotlin cannot smart-cast it after a null check, which is
    // why later code uses label!!.
    val label by labelState
    val sticker by remember {
        derivedStateOf { targetState.value as? StageSticker }
    }
    val template by remember {
        derivedStateOf { targetState.value as? CompositionElement }
    }
    // The settings type starts at NONE and survives target changes, because this remember has no
    // key.
    val additionalSettingsTypeState = remember { mutableStateOf(AdditionalSettingsType.NONE) }

    // The sticker fill state is refreshed from the sticker on every recomposition while a sticker
    // is selected, so the color and opacity controls start from the element's current values.
    val stickerFillColorState = rememberColorState(
        initialColor = GradientColor(0)
    )
    sticker?.let {
        stickerFillColorState.setColor(
            GradientColor(
                it.fillColor.color,
                it.fillColor.toColor
            )
        )
        stickerFillColorState.setOpacity(it.fillColor.opacity)
    }

    val basicOpacityColorState = rememberColorState(
        initialColor = GradientColor(0)
    )
    collage?.let {
        // For a collage the color part is fixed at GradientColor(0, 0), and only the opacity comes
        // from the element.
        basicOpacityColorState.setColor(GradientColor(0, 0))
        basicOpacityColorState.setOpacity(it.opacity)
    }
    val labelFillColorState = rememberColorState(
        initialColor = GradientColor(0)
    )
    // The label fill state is synced the same way as the sticker one, using the label's fillColor.
    label?.let {
        labelFillColorState.setColor(
            GradientColor(
                it.fillColor.color,
                it.fillColor.toColor
            )
        )
        labelFillColorState.setOpacity(it.fillColor.opacity)
    }
    // The clip config has no key and is not synced from the element here, so it starts at
    // ClipType.NONE with 0f.
    val clipConfigState = remember {
        mutableStateOf(ElementClipConfig(ClipType.NONE, 0f))
    }
    // Keyed on label, so selecting another label recreates the state. For example, a label with
    // curveFactor 0.4 starts the bend state at 0.4, and a target that is not a label gives 0f.
    val bendState = remember(label) {
        mutableStateOf(label?.curveFactor ?: 0f)
    }
    // The editing kit receives the same state objects that AdditionalControls gets below, so
    // changes made through either one are shared.
    LabelStickerSceneEditKit(
        targetState = targetState,
        additionalSettingsType = additionalSettingsTypeState,
        labelFillColorState = labelFillColorState,
        basicOpacityColorState = basicOpacityColorState,
        stickerFillColorState = stickerFillColorState,
        clipConfigState = clipConfigState,
        bendState = bendState
    )
    val cropper = rememberImageCropper()
    // The config comes from the composition local, so the same panel can be styled differently in
    // different parts of the tree.
    val config = LocalToolButtonType.current.config()
    BottomPanel(
        modifier = modifier,
        showTopDivider = config.showTopDivider,
        showHideButton = config.showHideButton,
        panelBackground = config.panelBackground,
        verticalAlignment = config.verticalAlignment,
        onHideClick = onResetTarget,
        additionalSettings = {
            AdditionalControls(
                Modifier
                    .background(MaterialTheme.colors.background)
                    .defaultMinSize(minHeight = 72.dp)
                    .padding(vertical = 5.dp)
                    .fillMaxWidth()
                    .pointerInput(Unit) {
                        // The no-op handler consumes transform gestures over the settings area, so
                        // those pointer events are handled here and not elsewhere.
                        detectTransformGestures { _, _, _, _ -> }
                    },
                type = additionalSettingsTypeState.value,
                colorState = when (targetState.value) {
                    is StageLabel -> labelFillColorState
                    is StageSticker -> stickerFillColorState
                    else -> basicOpacityColorState
                },
                clipConfigState = clipConfigState,
                bendState = bendState,
                isColorMask = targetState.value is CollageElement,
                labelState = labelState,
                stage = stage,
                pickImageWithPermissionCheck = selectMedia,
                durationController = durationContent
            )
        },
        panel = {
            targetState.value?.let { target ->
                if (target !is StageBackgroundElement
                    && target is BasicStageElement
                ) {
                    // The button row exists only for basic elements that are not the background.
                    // onClick is the save action given to the permission wrapper, and the
                    // wrapper's content receives getPermissionAndSave for the save button.
                    ButtonWithExternalStoragePermissionHandling(onClick = {
                        if (label != null) {
                            // Labels use a separate save path in the view model; every other
                            // element goes through saveElement with the same snackbar messages.
                            vm.saveLabel(label!!) { success ->
                                snackbarHostState.showSnackbar(if (success) imageSavedOk else imageSavedNotOk)
                            }
                        } else {
                            vm.saveElement(target) { success ->
                                snackbarHostState.showSnackbar(if (success) imageSavedOk else imageSavedNotOk)
                            }
                        }
                    }) { getPermissionAndSave ->
                        SaveAndEditButtons(
                            config = config,
                            onPremiumFeature = onPremiumFeature,
                            stage = stage,
                            additionalSettingsType = additionalSettingsTypeState,
                            vm = vm,
                            element = target,
                            snackbarHostState = snackbarHostState,
                            copiedOk = imageCopiedOk,
                            copiedNotOk = imageCopiedNotOk,
                            label = label,
                            collage = collage,
                            sticker = sticker,
                            customButtons = customButtons,
                            cropper = cropper,
                            onTextModifyClicked = onTextModifyClicked,
                            targetState = targetState,
                            selectMedia = selectMedia,
                            onSetBackgroundClicked = onSetBackgroundClicked,
                            onSetCollageClicked = onSetCollageClicked,
                            onStickerAddClicked = onStickerAddClicked,
                            compositionTemplate = template,
                            getPermissionAndSave = getPermissionAndSave
                        )
                    }
                }
            }
        }
    )
}
