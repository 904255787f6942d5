/*
 * Builds a Material dropdown of seven editor insert actions: text, brush, sticker, media, Giphy,
 * logo and watermark. Each row wraps its caller-supplied action in a remembered lambda that runs
 * the action and then onDismiss, so picking any item also asks the caller to close the menu.
 * Visibility comes entirely from the expanded flag, which the caller owns and must reset from
 * onDismiss.
 */
package com.garlero.reely.ui.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.DropdownMenu
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garlero.reely.R
import com.ixnerex.commonandroid.ui.components.CommonDropdownIconMenuItem
import com.ixnerex.localize.R as LocalizeR

/**
 * Every callback defaults to a no-op and expanded defaults to false, so a bare call renders
 * nothing visible. The menu shows and hides only when the caller changes expanded.
 */
@Composable
fun DropdownAddMenu(
    modifier: Modifier = Modifier,
    expanded: Boolean = false,
    onDismiss: () -> Unit = {},
    onTextClicked: () -> Unit = {},
    onBrushClicked: () -> Unit = {},
    onGiphyClicked: () -> Unit = {},
    onMediaClicked: () -> Unit = {},
    onStickerClicked: () -> Unit = {},
    onWatermarkClicked: () -> Unit = {},
    onLogoClicked: () -> Unit = {}
){
    // onDismissRequest also fires on outside taps and back presses, so onDismiss is the single
    // place to set expanded to false. The 200dp width is a lower bound only, and longer labels can
    // widen the menu.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismiss,
        modifier = modifier.defaultMinSize(
            minWidth = 200.dp
        )
            .background(MaterialTheme.colors.surface)
    ) {
        // Both lambdas are remember keys, so the wrapper is rebuilt if either callback changes and
        // never calls a stale one.
        CommonDropdownIconMenuItem(
            text = stringResource(LocalizeR.string.main_screen_drop_down_text),
            iconResId = R.drawable.ic_text,
            onClick = remember(onTextClicked, onDismiss) {
                {
                    // The action runs before the close request, so it sees the menu still open.
                    onTextClicked()
                    onDismiss()
                }
            }
        )
        CommonDropdownIconMenuItem(
            text = stringResource(LocalizeR.string.main_screen_drop_down_brush),
            iconResId = R.drawable.ic_brush,
            onClick = remember(onBrushClicked, onDismiss) {
                {
                    onBrushClicked()
                    onDismiss()
                }
            }
        )
        CommonDropdownIconMenuItem(
            text = stringResource(LocalizeR.string.main_screen_drop_down_sticker),
            iconResId = R.drawable.ic_sticker,
            onClick = remember(onStickerClicked, onDismiss) {
                {
                    onStickerClicked()
                    onDismiss()
                }
            }
        )
        CommonDropdownIconMenuItem(
            text = stringResource(LocalizeR.string.main_screen_drop_down_media),
            iconResId = R.drawable.ic_media,
            onClick = remember(onMediaClicked, onDismiss) {
                {
                    onMediaClicked()
                    onDismiss()
                }
            }
        )
        CommonDropdownIconMenuItem(
            text = stringResource(LocalizeR.string.main_screen_drop_down_giphy),
            iconResId = R.drawable.ic_giphy,
            onClick = remember(onGiphyClicked, onDismiss) {
                {
                    onGiphyClicked()
                    onDismiss()
                }
            }
        )
        // The logo row uses the ic_text_to_image icon.
        CommonDropdownIconMenuItem(
            text = stringResource(LocalizeR.string.main_screen_drop_down_logo),
            iconResId = R.drawable.ic_text_to_image,
            onClick = remember(onLogoClicked, onDismiss) {
                {
                    onLogoClicked()
                    onDismiss()
                }
            }
        )

        // Rows appear in a fixed order, text through watermark, which differs from the parameter
        // order.
        CommonDropdownIconMenuItem(
            text = stringResource(LocalizeR.string.main_screen_drop_down_watermark),
            iconResId = R.drawable.ic_watermark,
            onClick = remember(onWatermarkClicked, onDismiss) {
                {
                    onWatermarkClicked()
                    onDismiss()
                }
            }
        )

    }
}
