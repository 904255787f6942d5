/*
 * Holds a reusable composable lambda that shows ScrollUpTutorial within an AnimatedVisibility
 * content scope.
 */
package com.garlero.reely.ui.templates

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

object ComposableSingletonsTemplatePreviewScreenKt {
    internal val scrollUpTutorial: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        ScrollUpTutorial()
    }
}
