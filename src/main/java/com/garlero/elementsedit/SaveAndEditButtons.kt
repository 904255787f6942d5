/*
 * Renders the action row for a selected stage element and routes each button to the stage, the
 * view model or the shared settings state. Save and copy go through onPremiumFeature, which
 * receives the real action as a callback and decides whether to run it. Delete, duplicate and
 * layer moves act directly on the stage. The duration button and the element-specific buttons from
 * SceneElementEditButtons write the shared additionalSettingsType, which the settings area of the
 * panel reads.
 */
package com.garlero.elementsedit

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.garlero.editorvm.BasicEditorVM
import com.garlero.engine.model.SelectedBackGround
import com.garlero.engine.model.StoryTemplateDataWrapper
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.collage.CollageElement
import com.garlero.engine.scene.composition.CompositionElement
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.text.StageLabel
import com.garlero.imagecrop.nav.ImageCropper

/**
 * label, collage and sticker are the same selected element seen through a nullable cast, so each
 * is null unless element has that type; copiedOk and copiedNotOk are the snackbar messages for the
 * copy result.
 */
@Composable
internal fun SaveAndEditButtons(
    config: BottomPanelConfig,
    onPremiumFeature: (() -> Unit) -> Unit,
    stage: Stage,
    additionalSettingsType: MutableState<AdditionalSettingsType>,
    vm: BasicEditorVM,
    element: StageElement,
    snackbarHostState: SnackbarHostState,
    copiedOk: String,
    copiedNotOk: String,
    label: StageLabel?,
    collage: CollageElement?,
    sticker: StageSticker?,
    customButtons: @Composable (RowScope.() -> Unit),
    cropper: ImageCropper,
    onTextModifyClicked: (StageLabel) -> Unit,
    targetState: State<StageElement?>,
    selectMedia: ((Uri) -> Unit) -> Unit,
    onSetBackgroundClicked: ((SelectedBackGround) -> Unit) -> Unit,
    onSetCollageClicked: ((StoryTemplateDataWrapper) -> Unit) -> Unit,
    onStickerAddClicked: () -> Unit,
    compositionTemplate: CompositionElement?,
    getPermissionAndSave: () -> Unit
) {
    // onDuplicate adds a copy of each typed view that is non-null, while onUp and onDown move the
    // stage's current target rather than the element parameter; onDuration passes the current
    // settings type through switch with DURATION and stores the result.
    StageElementEditButtonsPanel(
        modifier = Modifier.fillMaxWidth(),
        showSave = config.showSaveButton,
        showClipboard = config.showCopyButton,
        type = additionalSettingsType.value,
        onSave = {
            onPremiumFeature {
                // getPermissionAndSave is the callback handed out by the storage-permission
                // wrapper in SceneElementEditControls, so saving goes through that wrapper instead
                // of calling the view model here.
                getPermissionAndSave()
            }
        },
        onClipboard = {
            onPremiumFeature {
                // The cast throws ClassCastException for any element that is not a
                // BasicStageElement; the shown caller builds this row only after checking that the
                // target is one.
                vm.copyToClipboard(element as BasicStageElement) { success ->
                    snackbarHostState.showSnackbar(
                        if (success) copiedOk else copiedNotOk
                    )
                }
            }
        },
        onDelete = {
            stage.removeElement(element)
        },
        onDuplicate = {
            label?.let { stage.addElement(it.copy()) }
            collage?.let { stage.addElement(it.copy()) }
            sticker?.let { stage.addElement(it.copy()) }
        },
        onUp = {
            stage.targetLayerUp()
        },
        onDown = {
            stage.targetLayerDown()
        },
        onDuration = {
            additionalSettingsType.value =
                additionalSettingsType.value.switch(AdditionalSettingsType.DURATION)
        },
        customActions = {
            SceneElementEditButtons(
                this,
                additionalSettingsType,
                targetState,
                sticker,
                label,
                collage,
                compositionTemplate,
                config,
                cropper,
                customButtons,
                onTextModifyClicked,
                selectMedia,
                vm,
                onSetBackgroundClicked,
                onSetCollageClicked,
                onStickerAddClicked
            )
        }
    )
}
