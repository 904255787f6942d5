/*
 * Defines delete and duplicate icons as composable lambdas with a RowScope receiver, so each can
 * only be placed in a row-scoped slot, and both are forced to 18 dp.
 */
package com.garlero.reely.ui.editor.duration

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.garlero.reely.R

internal object ComposableSingletonsSetClipDurationKt {
    /**
     * Modifier.size fixes the icon at 18 dp, whatever the drawable's intrinsic size.
     */
    internal var deleteIcon: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_delete),
            contentDescription = "icon delete",
            modifier = Modifier.size(18.dp)
        )
    }

    /**
     * Uses the same 18 dp size as deleteIcon, so the two icons render at equal size.
     */
    internal var duplicateIcon: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(2131231692),
            contentDescription = "icon duplicate",
            modifier = Modifier.size(18.dp)
        )
    }
}
