/*
 * Keeps two composable lambdas for an edit panel: a padded "Content" text, and an EditBottomPanel
 * call that shows the title and uses that text as its content.
 */
package com.garlero.reely.ui.editor.duration

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsEditBottomPanelKt {
    /**
     * Declared with a ColumnScope receiver so it can be passed as the content argument to
     * EditBottomPanel below.
     */
    internal var contentText: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "Content",
            modifier = Modifier.padding(16.dp)
        )
    }

    /**
     * contentText is read each time this lambda runs, so reassigning that var first changes what
     * the panel shows; the callbacks are empty.
     */
    internal var editBottomPanel: @Composable () -> Unit = {
        EditBottomPanel(
            showTitle = true,
            title = "Edit",
            onBack = {},
            onApply = {},
            onEdit = {},
            content = contentText
        )
    }
}
