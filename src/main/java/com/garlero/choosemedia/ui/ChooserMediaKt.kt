/*
 * Registers the media chooser screen in a navigation graph and gives callers a ChooserMedia bound
 * to the same view model. rememberMediaChooser and the destination both resolve SelectMediaVM from
 * the view tree's ViewModelStoreOwner, so the fields set before navigating are the ones the
 * destination reads. The destination picks one of three screens from galleryOnly and count. Each
 * exit path navigates up before it invokes onResourceReady or onCancel.
 */
package com.garlero.choosemedia.ui

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.apphudbuy.goToBuyNow
import com.garlero.gallerycompose.SelectPhotoScreenExt
import com.garlero.gallerycompose.multi.SelectMultiplePhotosScreen
import com.ixnerex.commonandroid.compose.LocalNavController

/**
 * Must equal the literal that ChooserMedia passes to navigate, or that navigation has no
 * destination.
 */
private const val SELECT_ROUTE = "Reely.ChooseMedia.route"

/**
 * The view model is taken from the view tree's ViewModelStoreOwner, so the chooser and the
 * destination share the same SelectMediaVM.
 */
@Composable
fun rememberMediaChooser(): ChooserMedia {
    val navController = LocalNavController.current
    // checkNotNull throws IllegalStateException when the view has no ViewModelStoreOwner.
    val vm = hiltViewModel<SelectMediaVM>(checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner()))
    return ChooserMedia(vm, navController)
}

fun NavGraphBuilder.addSelectMediaResourceDestination(
    navController: NavController,
    snackbarHostState: SnackbarHostState,
) {
    composable(SELECT_ROUTE) {
        Box(modifier = Modifier.systemBarsPadding(), contentAlignment = Alignment.TopStart) {
            // Uses the same owner lookup as rememberMediaChooser; a different owner would give a
            // separate instance whose fields were never set.
            val vm = hiltViewModel<SelectMediaVM>(checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner()))
            val onGoToBuyNow = goToBuyNow.current
            // System back counts as a cancel: it pops the destination and then calls onCancel.
            BackHandler(enabled = true) {
                navController.navigateUp()
                vm.onCancel()
            }


            if (vm.galleryOnly) {
                // A count above 1 opens the multi-select screen limited to count items; a count of
                // 1 or less opens the single-pick screen.
                if (vm.count > 1) {
                    SelectMultiplePhotosScreen(
                        modifier = Modifier.navigationBarsPadding(),
                        maxCount = vm.count,
                        mode = vm.mode,
                    ) {
                        navController.navigateUp()
                        // Items whose uri is Uri.EMPTY are dropped, and the rest are delivered
                        // together as one ListResource, which is empty if every item was dropped.
                        vm.onResourceReady(it.list.filter {
                            it.uri != Uri.EMPTY
                        }.map {
                            MediaResource.GalleryResource(
                                uri = it.uri,
                                type = if (it.isVideo) GalleryResourceType.VIDEO else GalleryResourceType.IMAGE
                            )
                        }.let {
                            MediaResource.ListResource(it)
                        })
                    }
                } else {
                    // A single pick is delivered as a bare GalleryResource, not wrapped in a list.
                    SelectPhotoScreenExt(
                        { uri, isVideo ->
                            navController.navigateUp()
                            vm.onResourceReady(
                                MediaResource.GalleryResource(
                                    uri = uri,
                                    type = if (isVideo) {
                                        GalleryResourceType.VIDEO
                                    } else {
                                        GalleryResourceType.IMAGE
                                    }
                                )
                            )
                        },
                        mode = vm.mode,
                    )
                }
            } else {
                // On the mixed-source path the tabs come from vm.types, and strictCount is passed
                // as multiSelect.
                ChooseMediaScreen(
                    mode = vm.mode,
                    onResourceSelected = {
                        navController.navigateUp()
                        if (vm.count > 1) {
                            // With count above 1 the whole selection goes out as a ListResource.
                            // Otherwise only the first item is delivered, and an empty selection
                            // calls neither callback even though the screen has already been
                            // popped.
                            vm.onResourceReady(MediaResource.ListResource(it))
                        } else {
                            it.getOrNull(0)?.let {
                                vm.onResourceReady(it)
                            }
                        }
                    },
                    onGoBack = {
                        navController.navigateUp()
                        vm.onCancel()
                    },
                    onGoToBuyNow = onGoToBuyNow,
                    downloadWebImages = vm.downloadImages,
                    downloadExternalGalleryMedia = true,
                    tabs = vm.types,
                    multiSelect = vm.strictCount,
                    itemsCount = vm.count,
                    snackbarHostState = snackbarHostState,
                )
            }


        }
    }
}
