package com.garlero.reely.ui.editor

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import com.ixnerex.fontly.FontsVM

/**
 * Holds every argument of one ReelyEditorScreenContent call, so that exact call can be repeated
 * later as a composable lambda.
 */
class EditorScreenLambda32(
    private val vm: ReelyEditorVM,
    private val text: String,
    private val snackbarHostState: SnackbarHostState,
    private val fontsVM: FontsVM,
    private val firstCallback: () -> Unit,
    private val secondCallback: () -> Unit,
    private val thirdCallback: () -> Unit,
    private val fourthCallback: () -> Unit,
    private val fifthCallback: () -> Unit,
    private val sixthCallback: () -> Unit,
    private val seventhCallback: () -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int,
) : @Composable () -> Unit {
    override fun invoke() {
        // changed, changed1 and defaults are forwarded untouched, in the same order they were
        // captured.
        ReelyEditorScreenContent(
            vm,
            text,
            snackbarHostState,
            fontsVM,
            firstCallback,
            secondCallback,
            thirdCallback,
            fourthCallback,
            fifthCallback,
            sixthCallback,
            seventhCallback,
            changed,
            changed1,
            defaults,
        )
    }
}
