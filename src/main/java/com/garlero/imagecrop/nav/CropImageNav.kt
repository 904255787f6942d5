/*
 * Wires the crop screen into navigation. rememberImageCropper and the route's destination each
 * fetch CropImgVM from the view tree's ViewModelStoreOwner, so both get one shared instance when
 * that owner is the same. The destination reads bitmap, rect and matrix from that instance,
 * navigates up, and then passes the screen's result to onMatrixReady.
 */
package com.garlero.imagecrop.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.garlero.imagecrop.CropImageScreen

internal val imageCropRoute = "imageCropFeatureScreen"

/**
 * Stays null unless a provider supplies a controller, and then ImageCropper receives null.
 */
val navigationControllerForImageCropper = staticCompositionLocalOf<NavController?> { null }

@Composable
fun rememberImageCropper(): ImageCropper {
    val navWrapper = navigationControllerForImageCropper.current
    val view = LocalView.current
    // checkNotNull throws if the view has no ViewTreeViewModelStoreOwner.
    val cropViewModel: CropImgVM =
        hiltViewModel(checkNotNull(view.findViewTreeViewModelStoreOwner()))
    return ImageCropper(cropViewModel, navWrapper)
}

fun NavGraphBuilder.addImageCropNavigation(navController: NavHostController) {
    composable(
        imageCropRoute,
    ) {
        val view = LocalView.current
        val cropViewModel: CropImgVM =
            hiltViewModel(checkNotNull(view.findViewTreeViewModelStoreOwner()))
        val bitmap = cropViewModel.bitmap
        // With no bitmap set, this destination draws nothing.
        if (bitmap != null) {
            CropImageScreen(
                bitmap = bitmap,
                rect = cropViewModel.rect,
                matrix = cropViewModel.matrix,
                onClose = { navController.navigateUp() },
                listener = { matrix, rect, viewPort ->
                    navController.navigateUp()
                    cropViewModel.onMatrixReady.onResult(matrix, rect, viewPort)
                },
            )
        }
    }
}
