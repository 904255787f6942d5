package com.garlero.reely.ui.editor

import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import com.garlero.resources.R

@Suppress("SpellCheckingInspection")
object `ComposableSingletons$TopEditorHeaderKt` {
    /**
     * Undo icon; the "undo" content description is the label screen readers announce, since the
     * icon has no visible text.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.drawable.ic_undo),
            contentDescription = "undo"
        )
    }

    // Header with fixed sample state and no-op callbacks
    internal val lambda_2: @Composable () -> Unit = {
        val selectedItemHeightState = remember { derivedStateOf { 0f } }
        val onSaveClick: () -> Unit = {}
        val hasUnsavedChanges = remember { mutableStateOf(false) }
        TopEditorHeader(
            selectedItemHeightState = selectedItemHeightState,
            maxEditorHeight = 100f,
            onSaveClick = onSaveClick,
            hasUnsavedChanges = hasUnsavedChanges,
            onBackClick = {},
            expanded = true,
            visible = true,
            undo = {},
            selectionAlt = {}
        )
    }

    /**
     * Wraps the sample header in a Surface so it draws on the theme's surface background and its
     * content takes the matching content colour, rather than rendering with no background.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Surface(content = lambda_2)
    }
}
