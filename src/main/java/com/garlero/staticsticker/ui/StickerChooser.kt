/*
 * Wires a two-step sticker picker into Compose navigation: a category screen, then the sticker
 * list for one category. rememberStickerChooser and both destinations resolve SelectStickerVM from
 * the view tree's ViewModelStoreOwner rather than from the back-stack entry, so they can share one
 * instance. selectSticker stores the caller's callback in that view model and then navigates. The
 * sticker list later reads the callback back from the view model and calls it.
 */
package com.garlero.staticsticker.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.garlero.engine.scene.ElementColorModel
import com.ixnerex.commonandroid.compose.LocalNavController

@Composable
fun rememberStickerChooser(): StickerChooser {
    val navController = LocalNavController.current
    // checkNotNull throws IllegalStateException when no ViewModelStoreOwner is attached to the
    // current view.
    val viewModel = hiltViewModel<SelectStickerVM>(checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner()))
    return StickerChooser(viewModel, navController)
}

private const val categoriesRoute = "select_sticker.categories"
/**
 * The {categoryId} placeholder must match the argument name declared below and the path built by
 * getStickerListRoute.
 */
private const val stickersRoute = "select_sticker.stickers/{categoryId}"

private fun getStickerListRoute(categoryId: Int) = "select_sticker.stickers/$categoryId"

/**
 * Opens the sticker categories; the picked sticker's id and tint go to the callback given to
 * [selectSticker], through the activity's [SelectStickerVM].
 */
class StickerChooser(private val vm: SelectStickerVM, private val navController: NavController) {
    fun selectSticker(onStickerReady: (Int, ElementColorModel?) -> Unit) {
        // The callback is set before navigating so the list screen finds it, and each call
        // replaces the previous callback.
        vm.onStickerReady = onStickerReady
        navController.navigate(categoriesRoute)
    }
}

fun NavGraphBuilder.addSelectStickerDestination(
    navController: NavController,
    snackbarHostState: SnackbarHostState,
) = run {
    composable(
        categoriesRoute,
    ) { navBackStackEntry ->
        val viewModel = hiltViewModel<SelectStickerVM>(checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner()))
        StickersCategory(
            onClose = navController::navigateUp,
            onTemplateSelected = { item ->
                navController.navigate(getStickerListRoute(item.id))
            }
        )
    }
    composable(
        route = stickersRoute,
        arguments = listOf(
            navArgument("categoryId") {
                type = NavType.IntType
            }
        )
    ) { navBackStackEntry: NavBackStackEntry ->
        val categoryId = navBackStackEntry.arguments?.getInt("categoryId") ?: 0
        val scope = rememberCoroutineScope()
        val viewModel = hiltViewModel<SelectStickerVM>(checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner()))
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {

            StaticStickerList(
                categoryId = categoryId,
                onStickerSelected = { item ->
                    viewModel.onStickerReady.invoke(item.id, item.tintColor)
                    navController.popBackStack(categoriesRoute, true)
                },
                snackbarHostState = remember { SnackbarHostState() },
                onClose = { navController.popBackStack() },
            )
        }
    }
}
