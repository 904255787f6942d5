/*
 * Draws two round icon buttons in the top corners of the enclosing Box: close at the start edge
 * and apply at the end edge. Both buttons share the same size, inset and white icon tint. Each
 * button's background color comes from the editor's composition-local color set, and its click is
 * passed straight to the caller's callback.
 */
package com.garlero.textedit.editui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.garlero.textedit.R
import com.garlero.textedit.compositionlocal.LocalTextEditorColors
import com.ixnerex.commonandroid.ui.components.TopCircleButton

/**
 * The BoxScope receiver is what makes the align modifier available, so this can only be called
 * inside a Box.
 */
@Composable
internal fun BoxScope.topCircleButtons(
    keyboardController: SoftwareKeyboardController?,
    onClose: () -> Unit,
    onApply: () -> Unit
) {
    // Padding comes before size, so the 36dp button sits inside a 16dp by 20dp inset rather than
    // being shrunk by it. TopStart switches to the right corner in right-to-left layouts.
    TopCircleButton(
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(horizontal = 16.dp, vertical = 20.dp)
            .size(36.dp),
        iconResId = R.drawable.ic_close,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = LocalTextEditorColors.current.closeButtonBackgroundColor,
        ),
        tint = Color.White,
        onClick = onClose
    )
    // This is the start-side button's mirror at TopEnd, using the tick icon and the apply
    // background color.
    TopCircleButton(
        modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(horizontal = 16.dp, vertical = 20.dp)
            .size(36.dp),
        iconResId = R.drawable.ic_tick,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = LocalTextEditorColors.current.applyButtonBackgroundColor,
        ),
        tint = Color.White,
        onClick = onApply
    )
}
