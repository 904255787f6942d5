/*
 * Registers the add-clip destination and connects it to the editor's view model, so a clip built
 * on this screen is added to the editor's movie. Cancel and apply both pop back to the editor.
 */
package com.garlero.reely.nav

import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.reely.ui.editor.ReelyEditorVM
import com.garlero.reely.ui.editor.addclip.AddClipScreen
import com.garlero.reely.ui.editor.addclip.AddClipVM
import com.garlero.reely.ui.navigation.RootScreen

/** Makes a new clip and appends it to the editor's movie, its crop and trim pushed to the engine. */
fun NavGraphBuilder.addClipScreen(navController: NavController) {
    composable(RootScreen.AddClip.route) {
        // getBackStackEntry throws if the Editor route is not on the back stack, so this
        // destination only works when opened from the editor. remember(it) repeats the lookup only
        // for a new entry.
        val parentEntry = remember(it) { navController.getBackStackEntry(RootScreen.Editor.route) }
        // Scoping to the Editor entry returns the editor screen's own ReelyEditorVM instance
        // rather than a new one.
        val editorVM = hiltViewModel<ReelyEditorVM>(parentEntry)
        // AddClipVM is scoped to this destination, so its state is dropped when the screen is
        // popped.
        AddClipScreen(
            hiltViewModel<AddClipVM>(),
            onCancel = { navController.popBackStack() },
            onApply = { clip ->
                editorVM.addClip(clip, pushConfig = true)
                navController.popBackStack()
            }
        )
    }
}
