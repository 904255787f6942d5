package com.garlero.reely.ui.editor

import androidx.compose.runtime.Composable

/**
 * Holds four internal composable lambdas; each body is empty, so invoking any of them emits
 * nothing.
 */
object ComposableSingletonsReelyEditorScreenKt {
    internal val lambda_1: @Composable () -> Unit = {}

    internal val lambda_2: @Composable () -> Unit = {}

    internal val lambda_3: @Composable () -> Unit = {}

    internal val lambda_4: @Composable () -> Unit = {}
}
