/*
 * Holds two composable lambdas in mutable properties: one draws the close drawable as an icon
 * inside a row, and one calls BottomButtons with callbacks that do nothing.
 */
package com.garlero.reely.ui.editor.duration

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.garlero.reely.R

internal object ComposableSingletonsBottomButtonsKt {
    /**
     * The RowScope receiver means this lambda can only be invoked from a row-scoped slot.
     */
    internal var closeIcon: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "icon close"
        )
    }

    /**
     * All three callbacks are empty, so pressing these buttons has no effect.
     */
    internal var bottomButtons: @Composable () -> Unit = {
        BottomButtons(
            onBack = {},
            onApply = {},
            onEdit = {}
        )
    }
}
