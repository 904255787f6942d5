/*
 * Builds a bottom editing panel with rounded top corners and a surface-colored background. It
 * stacks an optional bold title, the caller's content and a BottomButtons row, which receives the
 * callbacks and edit options. A private preview shows the panel inside ReelyTheme.
 */
package com.garlero.reely.ui.editor.duration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garlero.reely.ui.theme.ReelyTheme

/**
 * The preview shows the title, passes no-op callbacks, keeps the default editText and uses
 * placeholder text as content.
 */
@Composable
@Preview(showSystemUi = true)
private fun prev(){
    ReelyTheme {
        EditBottomPanel(true, "Duration", {}, {}, onApply = {}) { Text("Here must be additional Sliders") }
    }
}

@Composable
fun EditBottomPanel(
    showTitle: Boolean,
    title: String,
    onBack: () -> Unit,
    onEdit: () -> Unit,
    editText: String = "Replace",
    editIcon: Int? = null,
    onApply: () -> Unit,
    showEdit: Boolean = true,
    content: (@Composable ColumnScope.() -> Unit )
) {
    // Only the top corners are rounded, so the bottom edge stays square, and zero horizontal
    // padding lets the children span the panel's full width.
    Column(
        Modifier
            .background(
                color = MaterialTheme.colors.surface, shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp
                )
            )
            .padding(horizontal = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (showTitle) {
            Text(title, modifier=Modifier.padding(16.dp), style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold))
        } else {
            // With the title hidden, this 8dp gap still separates the content from the top edge.
            Spacer(Modifier.height(8.dp))
        }
        // The inner Column gives content its ColumnScope receiver and centers whatever it emits.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content()
        }

        // The arguments are passed through unchanged, so showEdit keeps its default of true unless
        // the caller overrides it.
        BottomButtons(onBack, onEdit, editText, editIcon, onApply, showEdit)
        // This spacer leaves 8dp below the buttons.
        Spacer(Modifier.height(8.dp))
    }
}
