package com.garlero.elementsedit

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import com.garlero.editorvm.BasicEditorVM
import com.garlero.engine.model.SelectedBackGround
import com.garlero.engine.model.StoryTemplateDataWrapper
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.collage.CollageElement
import com.garlero.engine.scene.composition.CompositionElement
import com.garlero.engine.scene.composition.templates.DesignChangeableTemplate
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerType
import com.garlero.engine.scene.sticker.type
import com.garlero.engine.scene.text.StageLabel
import com.garlero.imagecrop.nav.ImageCropper
import kotlinx.coroutines.launch

/**
 * Adds type-specific buttons to the panel row. They appear in call order: crop, custom, label,
 * opacity, color, clip, collage, sticker, composition.
 */
@Composable
internal fun SceneElementEditButtons(
    panel: RowScope,
    additionalSettingsType: MutableState<AdditionalSettingsType>,
    target: State<StageElement?>,
    sticker: StageSticker?,
    label: StageLabel?,
    collage: CollageElement?,
    compositionElement: CompositionElement?,
    config: BottomPanelConfig,
    imageCropper: ImageCropper,
    customButtons: @Composable RowScope.() -> Unit,
    onTextModifyClicked: (StageLabel) -> Unit,
    selectMedia: ((Uri) -> Unit) -> Unit,
    vm: BasicEditorVM,
    onSetBackgroundClicked: ((SelectedBackGround) -> Unit) -> Unit,
    onSetCollageClicked: ((StoryTemplateDataWrapper) -> Unit) -> Unit,
    onStickerAddClicked: () -> Unit
) {
    sticker?.let {
        // Crop does nothing while the sticker has no currentBitmap. The cropper starts from the
        // sticker's current rect and matrix, and the cropped result is written back through
        // setImageMatrix.
        CropButton(panel) {
            it.currentBitmap?.let { bitmap ->
                imageCropper.cropImage(
                    src = bitmap,
                    rect = sticker.imageRect,
                    matrix = sticker.imageMatrix,
                    onCropped = { m, r, o ->
                        sticker.setImageMatrix(m, r, o)
                    }
                )
            }
        }
    }
    // Custom buttons sit after crop and before the label buttons.
    panel.customButtons()

    label?.let {
        EditTextLabelButtons(
            panel,
            onTextModify = {
                onTextModifyClicked(it)
            },
            onBendClick =
                {
                    additionalSettingsType.value =
                        additionalSettingsType.value.switch(AdditionalSettingsType.BEND)
                },
            onMaskClick =
                {
                    additionalSettingsType.value =
                        additionalSettingsType.value.switch(AdditionalSettingsType.MASK)
                },
            hasMaskText = config.hasMaskText,
            onBrushClick = {
                additionalSettingsType.value =
                    additionalSettingsType.value.switch(AdditionalSettingsType.BRUSH)
            },
            hasBrushText = config.hasBrushText,
            type = additionalSettingsType.value
        )
    }
    // Opacity applies to labels, collages, stickers and composition elements.
    if (target.value is StageLabel
        || target.value is CollageElement
        || target.value is StageSticker
        || target.value is CompositionElement) {
        StageElementEditOpacityButton(panel = panel, onOpacityClick = {
            additionalSettingsType.value =
                additionalSettingsType.value.switch(AdditionalSettingsType.OPACITY)
        }, type = additionalSettingsType.value)
    }

    // Color applies only to labels and stickers. This matches the colorState choice in
    // SceneElementEditControls, which gives every other type the opacity-only state.
    if (target.value is StageLabel || target.value is StageSticker) {
        StageElementEditColorButton(panel = panel, onColorClick = {
            additionalSettingsType.value =
                additionalSettingsType.value.switch(AdditionalSettingsType.COLOR)
        }, type = additionalSettingsType.value)
    }
    // Clip applies only to stickers and collages.
    if (target.value is StageSticker || target.value is CollageElement) {
        StageElementEditClipButton(panel = panel, onClipClick = {
            additionalSettingsType.value =
                additionalSettingsType.value.switch(AdditionalSettingsType.CLIP)
        }, type = additionalSettingsType.value)
    }
    collage?.let {
        CollageEditButtons(panel, onEditBgClick = {
            onSetBackgroundClicked {
                // The picker gets a callback, and the chosen background is applied to this collage
                // when the callback is invoked.
                vm.changeBackgroundForCollage(collage, it)
            }
        }, onEditPhotosClick = {
            selectMedia { uri ->
                vm.viewModelScope.launch {
                    collage.setImage(uri)
                }
            }
        }, onEditTemplateClick = {
            onSetCollageClicked {
                vm.changeCollageLayout(collage, it.params)
            }
        }, onMirror = {
            collage.firstMoreAcceptableImageNodeDrawer?.mirror()
        })
    }
    sticker?.let {
        StickerEditButtons(
            panel = panel,
            onChange = {
                if (sticker.type == StickerType.MEDIA) {
                    selectMedia {
                        sticker.currentStickerPath = it.toString()
                    }
                } else onStickerAddClicked()
            },
            onMirror = { sticker.mirror() }
        )
    }
    compositionElement?.let {
        LinkTemplateEditButtons(
            panel,
            isChangeable = compositionElement is DesignChangeableTemplate
        ) {
            // switchDesign exists only on DesignChangeableTemplate. isChangeable above uses the
            // same check.
            if(compositionElement is DesignChangeableTemplate) {
                (compositionElement as DesignChangeableTemplate).switchDesign()
            }
        }
    }
}
