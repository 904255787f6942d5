/*
 * Wires media selection into Compose navigation: one destination shows the photo screen and passes
 * the chosen item to SelectMediaVM, and rememberMediaChooser wraps that view model for callers.
 * Both get it from the view tree owner, not the nav entry, so they share an instance under the
 * same owner.
 */
package com.garlero.gallerycompose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

private const val SELECT_ROUTE = "RootScreen.ChooseMedia.route"

@Composable
fun rememberMediaChooser(): ChooserMedia {
    // the view model is scoped to the view tree owner, not the current nav entry
    val vm: SelectMediaVM = hiltViewModel(
        viewModelStoreOwner = checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner())
    )
    return ChooserMedia(vm)
}

fun NavGraphBuilder.addSelectMediaDestination(navController: NavController) {
    composable(SELECT_ROUTE) {
        // checkNotNull throws IllegalStateException if the view has no owner.
        val selectVM: SelectMediaVM = hiltViewModel(
            viewModelStoreOwner = checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner())
        )
        SelectPhotoScreen(onPhotoClick = {
            navController.navigateUp()
            selectVM.onPhotoReady(it)
        })
    }
}
