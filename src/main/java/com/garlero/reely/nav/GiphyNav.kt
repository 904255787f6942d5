/*
 * Adds the Giphy sticker picker destination to the navigation graph; a chosen GIF path is handed
 * to the editor's view model and the picker then closes.
 */
package com.garlero.reely.nav

import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.choosesticker.compose.ChooseSticker
import com.garlero.reely.ui.editor.ReelyEditorVM
import com.garlero.reely.ui.navigation.RootScreen

fun NavGraphBuilder.giphyScreen(navController: NavController) {
    composable(RootScreen.Giphy.route) {
        // The editor's view model is shared through its back stack entry
        val entry = remember(it) { navController.getBackStackEntry(RootScreen.Editor.route) }
        val vm = hiltViewModel<ReelyEditorVM>(entry)
        ChooseSticker { giphFilePath ->
            vm.addGif(giphFilePath)
            navController.popBackStack()
        }
    }
}
