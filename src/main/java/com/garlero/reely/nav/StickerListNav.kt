/*
 * Adds the sticker list destination, which reads an integer category id argument and lists the
 * stickers in that category. A chosen sticker is added to the editor stage through the view model
 * shared with the editor entry. Navigation then pops back to the editor, removing every screen
 * above it but keeping the editor itself.
 */
package com.garlero.reely.nav

import androidx.compose.foundation.layout.Box
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.garlero.reely.ui.editor.ReelyEditorVM
import com.garlero.reely.ui.navigation.RootScreen
import com.garlero.staticsticker.ui.StaticStickerList
import kotlinx.coroutines.launch

fun NavGraphBuilder.stickerListScreen(navController: NavController) {
    composable(
        RootScreen.StickersList.route,
        arguments = listOf(navArgument("categoryId") { type = NavType.IntType })
    ) {
        // A missing arguments bundle falls back to category 0.
        val categoryId = it.arguments?.getInt("categoryId") ?: 0
        val coroutineScope = rememberCoroutineScope()
        // Throws if the editor entry is no longer on the back stack.
        val parentEntry = remember(it) {
            navController.getBackStackEntry(RootScreen.Editor.route)
        }
        val vm = hiltViewModel<ReelyEditorVM>(parentEntry)
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // This snackbar state belongs only to this destination, not to the host-level state
            // that other screens receive.
            val state = remember { SnackbarHostState() }
            StaticStickerList(
                categoryId,
                onStickerSelected = { sticker ->
                    val tint = sticker.tintColor
                    coroutineScope.launch {
                        // The add is launched but not awaited, so the pop below runs as soon as
                        // the add starts.
                        vm.addStickerOnStage(
                            stickerId = sticker.id,
                            tint = tint
                        )
                    }
                    navController.popBackStack(RootScreen.Editor.route, false)
                },
                snackbarHostState = state,
                onClose = { navController.popBackStack() }
            )
        }

    }
}
