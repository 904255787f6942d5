/*
 * Adds the buttons that depend on the selected element's type to the panel row, in a fixed order:
 * crop, custom buttons, text tools, opacity, color, clip, collage tools, sticker tools and
 * composition tools. The nullable typed views decide which tool groups appear, and target.value
 * decides which shared setting buttons appear. Most setting buttons only rewrite
 * additionalSettingsType through switch. Actions that need outside input, such as picking media, a
 * background or a layout, receive a callback that applies the result to the element.
 */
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
 * panel is the caller's RowScope, passed explicitly because this function is not itself a RowScope
 * extension.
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
    // Crop is offered only for stickers.
    sticker?.let {
        panel.CropButton {
            // With no current bitmap, tapping crop does nothing. Otherwise the cropper gets the
            // sticker's current rect and matrix, and its result is written back to the sticker in
            // a single setImageMatrix call.
            it.currentBitmap?.let { bitmap ->
                imageCropper.cropImage(
                    src = bitmap,
                    rect = sticker.imageRect,
                    matrix = sticker.imageMatrix,
                    onCropped = { matrix, rect, viewPort ->
                        sticker.setImageMatrix(matrix, rect, viewPort)
                    }
                )
            }
        }
    }
    // The caller's buttons come right after crop and before every type-specific button.
    panel.customButtons()

    label?.let {
        // Bend, mask and brush each pass the current type through switch with their own value. The
        // mask and brush buttons are shown only when the panel config enables them.
        panel.EditTextLabelButtons(
            onEdit = {
                onTextModifyClicked(it)
            },
            onBend =
                {
                    additionalSettingsType.value =
                        additionalSettingsType.value.switch(AdditionalSettingsType.BEND)
                },
            onMask =
                {
                    additionalSettingsType.value =
                        additionalSettingsType.value.switch(AdditionalSettingsType.MASK)
                },
            showMask = config.hasMaskText,
            onBrush = {
                additionalSettingsType.value =
                    additionalSettingsType.value.switch(AdditionalSettingsType.BRUSH)
            },
            showBrush = config.hasBrushText,
            type = additionalSettingsType.value
        )
    }
    // Opacity is offered for labels, collages, stickers and composition elements; any other target
    // type gets no opacity button.
    if (target.value is StageLabel
        || target.value is CollageElement
        || target.value is StageSticker
        || target.value is CompositionElement) {
        panel.StageElementEditOpacityButton(onOpacity = {
            additionalSettingsType.value =
                additionalSettingsType.value.switch(AdditionalSettingsType.OPACITY)
        }, type = additionalSettingsType.value)
    }

    // Color is offered only for labels and stickers, which matches the two fill-color states the
    // editor keeps.
    if (target.value is StageLabel || target.value is StageSticker) {
        panel.StageElementEditColorButton(onColor = {
            additionalSettingsType.value =
                additionalSettingsType.value.switch(AdditionalSettingsType.COLOR)
        }, type = additionalSettingsType.value)
    }
    // Clip is offered for stickers and collages.
    if (target.value is StageSticker || target.value is CollageElement) {
        panel.StageElementEditClipButton(onClip = {
            additionalSettingsType.value =
                additionalSettingsType.value.switch(AdditionalSettingsType.CLIP)
        }, type = additionalSettingsType.value)
    }
    collage?.let {
        // Each collage action passes the captured collage to the view model or to the collage
        // itself, so the result always lands on the element that was selected when the button was
        // tapped.
        panel.CollageEditButtons(onBackground = {
            onSetBackgroundClicked {
                // it is the background chosen in the picker the caller opens.
                vm.changeBackgroundForCollage(collage, it)
            }
        }, onReplace = {
            selectMedia { uri ->
                vm.viewModelScope.launch {
                    // The launch runs in viewModelScope, so its lifetime follows the view model
                    // rather than this composable.
                    collage.setImage(uri)
                }
            }
        }, onTemplates = {
            onSetCollageClicked {
                // Only the params of the chosen template wrapper are handed to the view model.
                vm.changeCollageLayout(collage, it.params)
            }
        }, onMirror = {
            collage.firstMoreAcceptableImageNodeDrawer?.mirror()
        })
    }
    sticker?.let {
        panel.StickerEditButtons(
            onReplace = {
                if (sticker.type == StickerType.MEDIA) {
                    // A MEDIA sticker swaps its image in place by storing the picked URI as a
                    // string path; any other sticker type calls onStickerAddClicked instead.
                    selectMedia {
                        sticker.currentStickerPath = it.toString()
                    }
                } else onStickerAddClicked()
            },
            onMirror = { sticker.mirror() }
        )
    }
    compositionElement?.let {
        // The change button appears only for templates that implement DesignChangeableTemplate.
        panel.LinkTemplateEditButtons(
            showChange = compositionElement is DesignChangeableTemplate
        ) {
            // switchDesign exists only on DesignChangeableTemplate. showChange above uses the
            // same check.
            if(compositionElement is DesignChangeableTemplate) {
                compositionElement.switchDesign()
            }
        }
    }
}
