/*
 * Registers the clip-duration destination. It edits the selected clip through the same
 * ReelyEditorVM instance the editor screen holds, and closing it simply pops back.
 */
package com.garlero.reely.nav

import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.reely.ui.editor.ReelyEditorVM
import com.garlero.reely.ui.editor.duration.SetClipDuration
import com.garlero.reely.ui.navigation.RootScreen

/** Edits the editor's selected clip (duration, trim, crop, replace, delete, duplicate). */
fun NavGraphBuilder.clipDurationScreen(navController: NavController) {
    composable(RootScreen.ClipDuration.route) {
        // Throws if Editor is not on the back stack, so this screen must be opened from the
        // editor.
        val parentEntry = remember(it) { navController.getBackStackEntry(RootScreen.Editor.route) }
        SetClipDuration(hiltViewModel<ReelyEditorVM>(parentEntry)) { navController.popBackStack() }
    }
}
