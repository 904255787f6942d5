/*
 * Builds horizontally scrolling rows of tool buttons for editing elements on a canvas: fixed
 * panels for stickers, text, photos, collages and link templates, plus one stage panel that is
 * shaped by the current button type. The fixed panels call ToolButton directly and ignore
 * LocalToolButtonType. The stage panel and the RowScope button groups draw through the private
 * toolButton, which reads LocalToolButtonType to pick a button composable. config() maps the same
 * type to a BottomPanelConfig holding padding, arrangement, colours and visibility flags. A
 * button's selected look comes from comparing the caller's AdditionalSettingsType with the setting
 * that button opens, and the only state any panel keeps is its scroll position.
 */
package com.garlero.elementsedit

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garlero.elementsedit.components.BoomerangToolButton
import com.garlero.elementsedit.components.ReelyToolButton
import com.garlero.elementsedit.components.SidlyToolButton
import com.garlero.elementsedit.components.ToolButton
import com.ixnerex.commonandroid.compose.PreviewPixel

/**
 * Defaults to FONTLY when no provider sets it, so an unwrapped panel draws plain ToolButtons and
 * uses the FONTLY config. Because it is a static local, changing the provided value recomposes the
 * whole subtree under the provider, not only the composables that read it. Both toolButton and
 * StageElementEditButtonsPanel read it.
 */
val LocalToolButtonType = staticCompositionLocalOf { ToolButtonType.FONTLY }

/**
 * Every callback defaults to a no-op, so the panel can be called with no arguments. With all hide
 * flags false it draws ten buttons: save, replace, mirror, form, opacity, color, duplicate, up,
 * down and delete. Form is highlighted when type is CLIP, Opacity when it is OPACITY, and Color
 * when it is COLOR.
 */
@PreviewPixel
@Composable
fun EditStickerButtonPanel(
    onSave: () -> Unit = {},
    onReplace: () -> Unit = {},
    onDelete: () -> Unit = {},
    onMirror: () -> Unit = {},
    onOpacity: () -> Unit = {},
    onColor: () -> Unit = {},
    onDuplicate: () -> Unit = {},
    onUp: () -> Unit = {},
    onDown: () -> Unit = {},
    onForm: () -> Unit = {},
    type: AdditionalSettingsType = AdditionalSettingsType.NONE,
    hideSave: Boolean = false,
    hideReplace: Boolean = false,
    hideForm: Boolean = false
) {
    // The scroll state is remembered, so the scroll offset survives recomposition when callbacks
    // or the selected type change. horizontalScroll lets the row grow wider than the screen
    // instead of squeezing the buttons.
    val state = rememberScrollState()
    Row(
        modifier = Modifier
            .horizontalScroll(state),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Only save, replace and form can be removed. The other seven buttons are always present,
        // so the smallest version of this panel still has seven entries.
        if (!hideSave) {
            ToolButton(
                label = stringResource(com.ixnerex.localize.R.string.btn_save),
                iconRes = R.drawable.ic_toolbar_save,
                onClick = onSave
            )
        }
        if (!hideReplace) {
            ToolButton(
                label = stringResource(com.ixnerex.localize.R.string.btn_replace),
                iconRes = R.drawable.ic_toolbar_replace,
                onClick = onReplace
            )
        }
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_mirror),
            iconRes = R.drawable.ic_toolbar_mirror,
            onClick = onMirror
        )
        // The label is a literal rather than a string resource, so it reads the same in every
        // locale. The panel treats CLIP as the form setting, the same value the Radius buttons use
        // for selection.
        if (!hideForm)
            ToolButton(
                label = "Form",
                iconRes = R.drawable.ic_tool_shape,
                onClick = onForm,
                selected = type == AdditionalSettingsType.CLIP
            )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_opacity),
            iconRes = R.drawable.ic_toolbar_opacity,
            onClick = onOpacity,
            selected = type == AdditionalSettingsType.OPACITY
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_color),
            iconRes = R.drawable.ic_toolbar_color,
            onClick = onColor,
            selected = type == AdditionalSettingsType.COLOR
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_duplicate),
            iconRes = R.drawable.ic_toolbar_duplicate,
            onClick = onDuplicate
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_up),
            iconRes = R.drawable.ic_toolbar_up,
            onClick = onUp
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_down),
            iconRes = R.drawable.ic_toolbar_down,
            onClick = onDown
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_delete),
            iconRes = R.drawable.ic_toolbar_remove,
            onClick = onDelete
        )
    }
}

/**
 * The text panel draws save (optional), brush, edit, color, opacity, duplicate, up, down and
 * delete in that order, which is nine buttons by default. Only Color and Opacity can appear
 * selected. Brush is never highlighted here, whereas EditTextLabelButtons highlights it for BRUSH.
 */
@PreviewPixel
@Composable
fun EditTextButtonPanel(
    onSave: () -> Unit = {},
    onEdit: () -> Unit = {},
    onSpare: () -> Unit = {},
    onDelete: () -> Unit = {},
    onDuplicate: () -> Unit = {},
    onUp: () -> Unit = {},
    onDown: () -> Unit = {},
    onSpare2: () -> Unit = {},
    onColor: () -> Unit = {},
    onOpacity: () -> Unit = {},
    type: AdditionalSettingsType = AdditionalSettingsType.NONE,
    hideSave: Boolean = false,
    onBrush: () -> Unit = {},
) {
    val state = rememberScrollState()
    Row(
        modifier = Modifier
            .horizontalScroll(state),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // hideSave is the only visibility switch in this panel. Every other button is always
        // drawn.
        if (!hideSave)
            ToolButton(
                label = stringResource(com.ixnerex.localize.R.string.btn_save),
                iconRes = R.drawable.ic_toolbar_save,
                onClick = onSave
            )
        // The label is a literal string, unlike the resource-based labels around it.
        ToolButton(
            label = "Brush",
            iconRes = R.drawable.ic_toolbar_brush,
            onClick = onBrush
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_edit),
            iconRes = R.drawable.ic_toolbar_edit,
            onClick = onEdit
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_color),
            iconRes = R.drawable.ic_toolbar_color,
            onClick = onColor,
            selected = type == AdditionalSettingsType.COLOR
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_opacity),
            iconRes = R.drawable.ic_toolbar_opacity,
            onClick = onOpacity,
            selected = type == AdditionalSettingsType.OPACITY
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_duplicate),
            iconRes = R.drawable.ic_toolbar_duplicate,
            onClick = onDuplicate
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_up),
            iconRes = R.drawable.ic_toolbar_up,
            onClick = onUp
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_down),
            iconRes = R.drawable.ic_toolbar_down,
            onClick = onDown
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_delete),
            iconRes = R.drawable.ic_toolbar_remove,
            onClick = onDelete
        )
    }
}
/**
 * This is the smallest panel, with save (optional), up, down and delete, so it draws at most four
 * buttons. No button carries a selected state, because the panel takes no AdditionalSettingsType.
 */
@PreviewPixel
@Composable
fun editCommonButtonPanel(
    onSave: () -> Unit = {},
    onDelete: () -> Unit = {},
    onSpare: () -> Unit = {},
    onUp: () -> Unit = {},
    onDown: () -> Unit = {},
    hideSave: Boolean = false,
    spareFlag: Boolean = false
) {
    val state = rememberScrollState()
    Row(
        modifier = Modifier
            .horizontalScroll(state),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (!hideSave)
            ToolButton(
                label = stringResource(com.ixnerex.localize.R.string.btn_save),
                iconRes = R.drawable.ic_toolbar_save,
                onClick = onSave
            )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_up),
            iconRes = R.drawable.ic_toolbar_up,
            onClick = onUp
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_down),
            iconRes = R.drawable.ic_toolbar_down,
            onClick = onDown
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_delete),
            iconRes = R.drawable.ic_toolbar_remove,
            onClick = onDelete
        )
    }
}

/**
 * The photo panel uses a positive showSwap flag that defaults to true, unlike the hide flags of
 * the other panels. It also uses its own photo icons for replace and reflect, and no button here
 * can appear selected.
 */
@PreviewPixel
@Composable
fun PhotoEditPanel(
    onReplace: () -> Unit = {},
    onSwap: () -> Unit = {},
    onReflect: () -> Unit = {},
    onRotate: () -> Unit = {},
    showSwap: Boolean = true
) {
    val state = rememberScrollState()
    Row(
        modifier = Modifier
            .horizontalScroll(state),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_replace),
            iconRes = R.drawable.ic_replace_photo,
            onClick = onReplace
        )
        // When showSwap is false the row keeps three buttons, still separated by the 4dp spacing.
        if (showSwap)
            ToolButton(
                label = stringResource(com.ixnerex.localize.R.string.btn_swap),
                iconRes = R.drawable.ic_swap_photo,
                onClick = onSwap
            )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_reflect),
            iconRes = R.drawable.ic_reflect,
            onClick = onReflect
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_rotate),
            iconRes = R.drawable.ic_rotate,
            onClick = onRotate
        )
    }
}

/**
 * The collage panel draws replace, templates, background, radius, opacity, mirror, duplicate, up,
 * down and delete, which is ten buttons, or nine when hideDuplicate is true. Radius and Opacity
 * are the only buttons that can appear selected.
 */
@PreviewPixel
@Composable
fun CollageEditPanel(
    onReplace: () -> Unit = {},
    onBackground: () -> Unit = {},
    onTemplates: () -> Unit = {},
    onMirror: () -> Unit = {},
    onSpare: () -> Unit = {},
    onDelete: () -> Unit = {},
    onDuplicate: () -> Unit = {},
    onUp: () -> Unit = {},
    onDown: () -> Unit = {},
    onRadius: () -> Unit = {},
    onOpacity: () -> Unit = {},
    type: AdditionalSettingsType = AdditionalSettingsType.NONE,
    spareFlag: Boolean = false,
    hideDuplicate: Boolean = false
) {
    val state = rememberScrollState()
    Row(
        modifier = Modifier
            .horizontalScroll(state),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_replace),
            iconRes = R.drawable.ic_toolbar_replace,
            onClick = onReplace
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.tab_templates),
            iconRes = R.drawable.ic_toolbar_collage_select,
            onClick = onTemplates
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.background),
            iconRes = R.drawable.ic_background,
            onClick = onBackground
        )
        // Radius is highlighted for CLIP. A caller that sets type to CLIP therefore lights up this
        // button here and the Form button in the sticker panel.
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.radius),
            iconRes = R.drawable.ic_toolbar_radius,
            onClick = onRadius,
            selected = type == AdditionalSettingsType.CLIP
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_opacity),
            iconRes = R.drawable.ic_toolbar_opacity,
            onClick = onOpacity,
            selected = type == AdditionalSettingsType.OPACITY
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_mirror),
            iconRes = R.drawable.ic_toolbar_mirror,
            onClick = onMirror
        )
        if (!hideDuplicate)
            ToolButton(
                label = stringResource(com.ixnerex.localize.R.string.btn_duplicate),
                iconRes = R.drawable.ic_toolbar_duplicate,
                onClick = onDuplicate
            )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_up),
            iconRes = R.drawable.ic_toolbar_up,
            onClick = onUp
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_down),
            iconRes = R.drawable.ic_toolbar_down,
            onClick = onDown
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_delete),
            iconRes = R.drawable.ic_toolbar_remove,
            onClick = onDelete
        )
    }
}

/**
 * The link-template panel draws style, opacity, duplicate (optional), up, down and delete, which
 * is six buttons by default. Only Opacity reacts to type.
 */
@PreviewPixel
@Composable
fun LinkTemplateEditPanel(
    onStyle: () -> Unit = {},
    onDelete: () -> Unit = {},
    onDuplicate: () -> Unit = {},
    onUp: () -> Unit = {},
    onDown: () -> Unit = {},
    onOpacity: () -> Unit = {},
    type: AdditionalSettingsType = AdditionalSettingsType.NONE,
    spareFlag: Boolean = false,
    hideDuplicate: Boolean = false
) {
    val state = rememberScrollState()
    Row(
        modifier = Modifier
            .horizontalScroll(state),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The Style label is a literal string and the button is never drawn as selected.
        ToolButton(
            label = "Style",
            iconRes = R.drawable.ic_toolbar_opacity,
            onClick = onStyle
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_opacity),
            iconRes = R.drawable.ic_toolbar_opacity,
            onClick = onOpacity,
            selected = type == AdditionalSettingsType.OPACITY
        )
        if (!hideDuplicate) {
            ToolButton(
                label = stringResource(com.ixnerex.localize.R.string.btn_duplicate),
                iconRes = R.drawable.ic_toolbar_duplicate,
                onClick = onDuplicate
            )
        }
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_up),
            iconRes = R.drawable.ic_toolbar_up,
            onClick = onUp
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_down),
            iconRes = R.drawable.ic_toolbar_down,
            onClick = onDown
        )
        ToolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_delete),
            iconRes = R.drawable.ic_toolbar_remove,
            onClick = onDelete
        )
    }
}

/**
 * This is the only full panel that follows LocalToolButtonType, both for its button look and for
 * its layout through config(). customActions has no default, so every caller must supply the
 * middle section, and its RowScope receiver lets the RowScope button groups below be called inside
 * it.
 */
@Composable
fun StageElementEditButtonsPanel(
    modifier: Modifier = Modifier,
    onSave: () -> Unit = {},
    onClipboard: () -> Unit = {},
    onDelete: () -> Unit = {},
    onDuplicate: () -> Unit = {},
    onUp: () -> Unit = {},
    onDown: () -> Unit = {},
    onDuration: () -> Unit = {},
    showSave: Boolean = true,
    showClipboard: Boolean = true,
    showDuplicate: Boolean = true,
    type: AdditionalSettingsType = AdditionalSettingsType.NONE,
    customActions: @Composable RowScope.() -> Unit
) {
    val state = rememberScrollState()
    // config() is composable because it reads MaterialTheme.colors, so it is resolved on every
    // composition of this panel from the type provided at this point in the tree.
    val config = LocalToolButtonType.current.config()
    // The caller's modifier is applied first, then scrolling, then the config padding. Since the
    // padding comes after horizontalScroll, it lies inside the scrolled content and scrolls with
    // it. For example, REELY adds 8dp at the start, the end and the bottom.
    Row(
        modifier = modifier
            .horizontalScroll(state)
            .padding(config.panelPaddingValues),
        horizontalArrangement = config.buttonsHorizontalArrangement,
        verticalAlignment = Alignment.Top
    ) {
        // showSave and showClipboard default to true, so by default the row starts with Save and
        // then Clipboard.
        if (showSave)
            toolButton(
                label = stringResource(com.ixnerex.localize.R.string.btn_save),
                iconRes = R.drawable.ic_toolbar_save,
                onClick = onSave
            )
        // The clipboard icon comes from the commonandroid module's resources, not this module's.
        if (showClipboard)
            toolButton(
                label = stringResource(com.ixnerex.localize.R.string.btn_clipboard),
                iconRes = com.ixnerex.commonandroid.R.drawable.ic_copy_to_clipboard,
                onClick = onClipboard
            )
        // Whether Duration appears depends on config for the current type, not on a parameter. It
        // is highlighted when type is DURATION.
        if (config.showDuration) {
            toolButton(
                label = "Duration",
                iconRes = com.garlero.resources.R.drawable.ic_tool_duration,
                onClick = onDuration,
                selected = type == AdditionalSettingsType.DURATION,
            )
        }
        // The caller's buttons are placed here, after save, clipboard and duration and before
        // duplicate, up, down and delete. The order of calls inside customActions is the order of
        // the buttons on screen.
        customActions()
        if (showDuplicate) {
            toolButton(
                label = stringResource(com.ixnerex.localize.R.string.btn_duplicate),
                iconRes = R.drawable.ic_toolbar_duplicate,
                onClick = onDuplicate
            )
        }

        // Up, Down and Delete are always drawn, so the stage panel always ends with these three
        // buttons.
        toolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_up),
            iconRes = R.drawable.ic_toolbar_up,
            onClick = onUp
        )
        toolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_down),
            iconRes = R.drawable.ic_toolbar_down,
            onClick = onDown
        )
        toolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_delete),
            iconRes = R.drawable.ic_toolbar_remove,
            onClick = onDelete
        )
    }
}

/**
 * This is a single opacity button for use in a RowScope such as customActions. It draws through
 * toolButton, so its look follows LocalToolButtonType, and it is highlighted when type is OPACITY.
 */
@Composable
fun RowScope.StageElementEditOpacityButton(
    onOpacity: () -> Unit = {},
    type: AdditionalSettingsType = AdditionalSettingsType.NONE,
) {
    toolButton(
        label = stringResource(com.ixnerex.localize.R.string.btn_opacity),
        iconRes = R.drawable.ic_toolbar_opacity,
        onClick = onOpacity,
        selected = type == AdditionalSettingsType.OPACITY
    )
}

/**
 * This is a single color button for RowScope callers, highlighted when type is COLOR.
 */
@Composable
fun RowScope.StageElementEditColorButton(
    onColor: () -> Unit = {},
    type: AdditionalSettingsType = AdditionalSettingsType.NONE,
) {
    toolButton(
        label = stringResource(com.ixnerex.localize.R.string.btn_color),
        iconRes = R.drawable.ic_toolbar_color,
        onClick = onColor,
        selected = type == AdditionalSettingsType.COLOR
    )
}

/**
 * The label is the radius string while the callback is named onClip. The button is highlighted for
 * CLIP, matching the Radius button of the collage panel.
 */
@Composable
fun RowScope.StageElementEditClipButton(
    onClip: () -> Unit = {},
    type: AdditionalSettingsType = AdditionalSettingsType.NONE,
) {
    toolButton(
        label = stringResource(com.ixnerex.localize.R.string.radius),
        iconRes = R.drawable.ic_toolbar_radius,
        onClick = onClip,
        selected = type == AdditionalSettingsType.CLIP
    )
}

/**
 * The buttons are drawn in the order brush, bend, mask, edit. showBrush and showMask default to
 * false, so a bare call draws only Bend and Edit. Brush, Bend and Mask are each highlighted for
 * their own type, and Edit is never highlighted.
 */
@Composable
fun RowScope.EditTextLabelButtons(
    onEdit: () -> Unit = {},
    onBend: () -> Unit = {},
    onMask: () -> Unit = {},
    showBrush: Boolean = false,
    showMask: Boolean = false,
    onBrush: () -> Unit = {},
    type: AdditionalSettingsType = AdditionalSettingsType.NONE,
) {
    if (showBrush) {
        toolButton(
            label = stringResource(com.ixnerex.localize.R.string.brush),
            iconRes = R.drawable.ic_toolbar_brush,
            onClick = onBrush,
            selected = type == AdditionalSettingsType.BRUSH
        )
    }
    toolButton(
        label = stringResource(com.ixnerex.localize.R.string.btn_bend),
        iconRes = R.drawable.ic_bend,
        onClick = onBend,
        selected = type == AdditionalSettingsType.BEND
    )
    if (showMask) {
        toolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_mask),
            iconRes = R.drawable.ic_mask,
            onClick = onMask,
            selected = type == AdditionalSettingsType.MASK
        )
    }
    toolButton(
        label = stringResource(com.ixnerex.localize.R.string.btn_edit),
        iconRes = R.drawable.ic_toolbar_edit,
        onClick = onEdit
    )
}

/**
 * This group repeats the first buttons of CollageEditPanel (replace, templates, background) but
 * places Mirror straight after them. It leaves out Radius and Opacity, which the caller can add
 * with StageElementEditClipButton and StageElementEditOpacityButton.
 */
@Composable
fun RowScope.CollageEditButtons(
    onReplace: () -> Unit = {},
    onBackground: () -> Unit = {},
    onTemplates: () -> Unit = {},
    onMirror: () -> Unit = {},
) {
    toolButton(
        label = stringResource(com.ixnerex.localize.R.string.btn_replace),
        iconRes = R.drawable.ic_toolbar_replace,
        onClick = onReplace
    )
    toolButton(
        label = stringResource(com.ixnerex.localize.R.string.tab_templates),
        iconRes = R.drawable.ic_toolbar_collage_select,
        onClick = onTemplates
    )
    toolButton(
        label = stringResource(com.ixnerex.localize.R.string.background),
        iconRes = R.drawable.ic_background,
        onClick = onBackground
    )
    toolButton(
        label = stringResource(com.ixnerex.localize.R.string.btn_mirror),
        iconRes = R.drawable.ic_toolbar_mirror,
        onClick = onMirror
    )
}

/**
 * This is a single crop button with no selected state.
 */
@Composable
fun RowScope.CropButton(
    onCrop: () -> Unit = {},
) {
    toolButton(
        label = stringResource(com.ixnerex.localize.R.string.btn_crop),
        iconRes = R.drawable.ic_toolbar_crop,
        onClick = onCrop
    )
}

/**
 * The sticker group draws Replace unless hideReplace is true, and then Mirror, so it adds one or
 * two buttons.
 */
@Composable
fun RowScope.StickerEditButtons(
    onReplace: () -> Unit = {},
    onMirror: () -> Unit = {},
    hideReplace: Boolean = false
) {
    if (!hideReplace) {
        toolButton(
            label = stringResource(com.ixnerex.localize.R.string.btn_replace),
            iconRes = R.drawable.ic_toolbar_replace,
            onClick = onReplace
        )
    }
    toolButton(
        label = stringResource(com.ixnerex.localize.R.string.btn_mirror),
        iconRes = R.drawable.ic_toolbar_mirror,
        onClick = onMirror
    )
}

/**
 * This group draws nothing unless showChange is true, so by default it adds no button to the row.
 * The Change label is a literal string.
 */
@Composable
fun RowScope.LinkTemplateEditButtons(
    showChange : Boolean = false,
    onChange: () -> Unit = {}
) {
    if (showChange) {
        toolButton(
            label = "Change",
            iconRes = R.drawable.ic_change,
            onClick = onChange
        )
    }
}

// Draws the button variant that matches the current LocalToolButtonType
@Composable
private fun toolButton(
    modifier: Modifier = Modifier,
    label: String = "Add",
    iconRes: Int = R.drawable.ic_toolbar_add,
    selected: Boolean = false,
    onClick: () -> Unit = {}
) {
    // The type is read from the static local at the call site, so a provider placed between the
    // panel and a customActions button can give that button a different look.
    val type = LocalToolButtonType.current
    // FONTLY, ODDY and PIXIE all map to the same ToolButton, SIDLY and REELY each have their own
    // composable, and BOOMERANG and GIFMAKER share one. A new ToolButtonType constant needs a
    // branch here and in config(), whose when is an expression and so must cover every constant.
    when(type) {
        ToolButtonType.FONTLY -> ToolButton(
            modifier = modifier,
            label = label,
            iconRes = iconRes,
            onClick = onClick,
            selected = selected
        )
        ToolButtonType.ODDY -> ToolButton(
            modifier = modifier,
            label = label,
            iconRes = iconRes,
            onClick = onClick,
            selected = selected
        )
        ToolButtonType.PIXIE -> ToolButton(
            modifier = modifier,
            label = label,
            iconRes = iconRes,
            onClick = onClick,
            selected = selected
        )
        ToolButtonType.SIDLY -> SidlyToolButton(
            modifier = modifier,
            label = label,
            iconRes = iconRes,
            onClick = onClick,
            selected = selected,
        )
        ToolButtonType.REELY -> ReelyToolButton(
            modifier = modifier,
            label = label,
            iconRes = iconRes,
            onClick = onClick,
            selected = selected
        )
        ToolButtonType.BOOMERANG, ToolButtonType.GIFMAKER -> {
            BoomerangToolButton(
                modifier = modifier,
                label = label,
                iconRes = iconRes,
                selected = selected,
                onClick = onClick
            )
        }
    }

}

/**
 * Each type maps to a full BottomPanelConfig. Any field a branch does not pass takes
 * BottomPanelConfig's own default. Only the FONTLY branch passes showCrop, and only FONTLY, ODDY
 * and PIXIE pass showSingleDuplicate and showSingleDelete.
 */
@Composable
fun ToolButtonType.config(): BottomPanelConfig {
    return when(this) {
        // FONTLY is the only type that turns on opacity, color and clip together, with no panel
        // padding and buttons packed from the start.
        ToolButtonType.FONTLY -> {
            BottomPanelConfig(
                showCrop = true,
                showSingleChange = false,
                showOpacity = true,
                showColor = true,
                showClip = true,
                showSingleDuplicate = true,
                showSingleDelete = true,
                singleDeleteAlignment = Alignment.CenterVertically,
                backgroundColor = MaterialTheme.colors.background,
                panelPaddingValues = PaddingValues(0.dp),
                buttonsHorizontalArrangement = Arrangement.Start,
            )
        }
        // ODDY matches PIXIE in every passed field except the background, which is the theme
        // background here.
        ToolButtonType.ODDY -> {
            BottomPanelConfig(
                showSingleChange = false,
                showOpacity = true,
                showColor = false,
                showClip = false,
                showSingleDuplicate = true,
                showSingleDelete = true,
                singleDeleteAlignment = Alignment.CenterVertically,
                backgroundColor = MaterialTheme.colors.background,
                panelPaddingValues = PaddingValues(0.dp),
                buttonsHorizontalArrangement = Arrangement.Start,
            )
        }
        // PIXIE takes its background from the theme's secondary colour instead of the background
        // colour.
        ToolButtonType.PIXIE -> {
            BottomPanelConfig(
                showSingleChange = false,
                showOpacity = true,
                showColor = false,
                showClip = false,
                showSingleDuplicate = true,
                showSingleDelete = true,
                singleDeleteAlignment = Alignment.CenterVertically,
                backgroundColor = MaterialTheme.colors.secondary,
                panelPaddingValues = PaddingValues(0.dp),
                buttonsHorizontalArrangement = Arrangement.Start,
            )
        }
        // Color.Unspecified means this config sets no background colour of its own. The padding is
        // 8dp at the bottom only, buttons are 8dp apart, and the single delete aligns to Top
        // rather than CenterVertically.
        ToolButtonType.SIDLY -> {
            BottomPanelConfig(
                showSingleChange = false,
                showOpacity = true,
                showColor = false,
                showClip = false,
                singleDeleteAlignment = Alignment.Top,
                backgroundColor = Color.Unspecified,
                panelPaddingValues = PaddingValues(0.dp, 0.dp, 0.dp, 8.dp),
                buttonsHorizontalArrangement = Arrangement.spacedBy(8.dp),
            )
        }
        // The padding values are start 8dp, top 0, end 8dp and bottom 8dp. Opacity, color and clip
        // are all off.
        ToolButtonType.REELY -> {
            BottomPanelConfig(
                showSingleChange = false,
                showOpacity = false,
                showColor = false,
                showClip = false,
                singleDeleteAlignment = Alignment.CenterVertically,
                backgroundColor = MaterialTheme.colors.background,
                panelPaddingValues = PaddingValues(8.dp, 0.dp, 8.dp, 8.dp),
                buttonsHorizontalArrangement = Arrangement.spacedBy(8.dp),
            )
        }
        // These values match REELY except for the arrangement, which keeps 8dp gaps and also asks
        // Row to center the buttons as a group horizontally.
        ToolButtonType.BOOMERANG, ToolButtonType.GIFMAKER -> {
            BottomPanelConfig(
                showSingleChange = false,
                showOpacity = false,
                showColor = false,
                showClip = false,
                singleDeleteAlignment = Alignment.CenterVertically,
                backgroundColor = MaterialTheme.colors.background,
                panelPaddingValues = PaddingValues(8.dp, 0.dp, 8.dp, 8.dp),
                buttonsHorizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            )
        }
    }
}
