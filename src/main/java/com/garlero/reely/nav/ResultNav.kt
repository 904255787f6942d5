/*
 * Adds the result destination to a navigation graph, driving its screen with the editor entry's
 * view model so both share one editor state.
 */
package com.garlero.reely.nav

import android.content.Intent
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.reely.ui.editor.ReelyEditorVM
import com.garlero.reely.ui.editor.ReelyResultScreen
import com.garlero.reely.ui.navigation.RootScreen

internal fun NavGraphBuilder.resultScreen(
    navController: NavController,
    startActivity: (Intent) -> Unit,
    hostState: SnackbarHostState
) {
    composable(RootScreen.Result.route) {
        // Throws unless the editor entry is still on the back stack; remembered per entry so the
        // lookup isn't repeated on each recomposition.
        val parentEntry = remember(it) {
            navController.getBackStackEntry(RootScreen.Editor.route)
        }
        val vm = hiltViewModel<ReelyEditorVM>(parentEntry)
        ReelyResultScreen(vm, startActivity, { navController.popBackStack() }, hostState)
    }
}
