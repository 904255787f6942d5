/*
 * Adds the editor destination to a navigation graph, reading the optional templateId and projectId
 * arguments and getting an editor view model tied to this back-stack entry. Until that view model
 * reports it is initialized, a one-time effect sets up the project in one of four ways: it
 * restores a backup, loads an existing project, starts an empty one, or loads a template and asks
 * the user for media to fill its clips. Once initialized, the editor screen is shown with
 * callbacks that navigate to other routes, start rendering or add a logo. While the destination is
 * composed, a save-instance listener is registered that writes a backup, and it is removed on
 * dispose.
 */
package com.garlero.reely.nav

import android.util.Log
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.core.os.bundleOf
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.garlero.chooselogo.compose.rememberLogoChooser
import com.garlero.choosemedia.ui.MediaResource
import com.garlero.choosemedia.ui.rememberMediaChooser
import com.garlero.reely.data.appwrite.TemplatesVm
import com.garlero.reely.ui.editor.ReelyEditorScreen
import com.garlero.reely.ui.editor.ReelyEditorVM
import com.garlero.reely.ui.navigation.RootScreen
import com.ixnerex.commonandroid.events.EventTracker
import com.ixnerex.fontly.FontsVM
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.firstOrNull

private const val TAG = "EditorNav"

/**
 * setSaveInstanceListener receives either a callback or null. This route installs a callback while
 * composed and passes null when it leaves.
 */
fun NavGraphBuilder.editorScreen(
    fontsVM: FontsVM,
    snackbarHostState: SnackbarHostState,
    navController: NavController,
    setSaveInstanceListener: (((() -> Unit)?) -> Unit)
) {
    composable(
        route = RootScreen.Editor.route,
        arguments = listOf(
            navArgument("templateId") {
                // Both arguments are nullable and default to null, so the route can be opened with
                // either, both or neither.
                type = NavType.StringType
                nullable = true
                defaultValue = null
            }, navArgument("projectId") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            }
        )
    ) { navBackStackEntry ->
        val templateId = navBackStackEntry.arguments?.getString("templateId")
        val projectId = navBackStackEntry.arguments?.getString("projectId")
        // Passing the back-stack entry ties the editor view model's lifetime to this destination,
        // not to a single recomposition.
        val vm = hiltViewModel<ReelyEditorVM>(navBackStackEntry)

        val isInitialized by vm.isInitialized.collectAsState()
        val mediaChooser = rememberMediaChooser()
        val logoChooser = rememberLogoChooser()
        // TemplatesVm is scoped to whatever store owner the composition provides, not to this
        // entry. Without one, this throws.
        val templateVMViewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

        val templatesVM = hiltViewModel<TemplatesVm>(templateVMViewModelStoreOwner)

        val coroutineScope = rememberCoroutineScope()
        Log.d(TAG, "onCreate: templateId = $templateId, projectId = $projectId")
        // Before initialization nothing is drawn. Once isInitialized turns true, recomposition
        // takes the else branch, and this effect leaves the composition.
        if (!isInitialized) {
            // init project
            LaunchedEffect(Unit) {
                // A backup takes priority over both navigation arguments. Restoring it skips all
                // other setup.
                if (vm.hasBackUp()) {
                    vm.restoreBackUp()
                    return@LaunchedEffect
                } else {
                    // A non-empty templateId wins. projectId is checked only when no template was
                    // given.
                    if(templateId.isNullOrEmpty()) {
                        // creating project from scratch
                        if (!projectId.isNullOrEmpty()) {
                            vm.initializeWithProject(projectId)
                        } else {
                            vm.initializeEmptyProject()
                        }
                    } else {
                        // creating new project from template
                        val template = templatesVM.getTemplate(templateId).firstOrNull()
                        if (template != null) {
                            vm.initializeWithTemplate(template)
                            // One media item is requested per clip that is not fixed. For example,
                            // 5 durations with 2 fixed frames ask for 3. Cancelling leaves the
                            // editor.
                            mediaChooser.selectResource(
                                count = template.durations.size - template.fixedFrames.size,
                                videos = true,
                                downloadImages = true,
                                onCancel = { navController.navigateUp() },
                                onResourceReady = { mediaResource ->
                                    if (mediaResource is MediaResource.ListResource) {
                                        vm.populateEmptyClipsWithMedia(mediaResource.items)
                                    } else {
                                        vm.populateEmptyClipsWithMedia(listOf(mediaResource))
                                    }
                                }
                            )
                        }
                    }
                }
            }
        } else {
            // The pop only happens while this entry is RESUMED, so a repeated exit call during a
            // transition does not pop a second entry.
            val onClose = {
                if(navBackStackEntry.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    navController.popBackStack()
                }
            }

            val onRender = {
                with(vm.movieContext) {
                    // The render event records frame count, duration, audio presence and layer
                    // count. The template id is added only when it is not blank.
                    EventTracker.trackEvent("render_video", bundleOf(
                        "project_number_of_frames" to clipList.value.size,
                        "project_duration" to duration.value,
                        "project_has_audio" to (vm.currentSong.value != null),
                        "project_number_of_layers" to vm.stage.value.elements.size,
                    ).also {
                        if(!templateId.isNullOrBlank()) it.putString("project_reel", templateId)
                    })
                }
                vm.startRendering(true)
                navController.navigate(RootScreen.Rendering.route)
            }
            val onStickers = {
                navController.navigate(RootScreen.StickerCategories.route)
            }

            val onGiphy = {
                navController.navigate(RootScreen.Giphy.route)
            }

            val onLogo = {
                logoChooser.chooseLogo(navController) { uri ->
                    vm.viewModelScope.launch {
                        vm.addMediaOnStage(uri)
                    }
                }
            }

            val onClipDuration = {
                EventTracker.trackEvent("open_frame_editor")
                navController.navigate(RootScreen.ClipDuration.route)
            }

            val onAddClip = {
                navController.navigate(RootScreen.AddClip.route)
            }

            ReelyEditorScreen(
                editVM = vm,
                sessionId = templateId,
                snackbarHostState = snackbarHostState,
                fontsVM = fontsVM,
                onExit = onClose,
                onShare = onRender,
                onAddSticker = onStickers,
                onAddMenuAction = onGiphy,
                onAddMenuExtraAction = onLogo,
                onClipEdit = onClipDuration,
                onClipsDone = onAddClip,
            )
        }

        // Keyed on Unit, so the listener is registered once per entry into composition. Clearing
        // it on dispose stops later saves from reaching this view model.
        DisposableEffect(key1 = Unit) {
            setSaveInstanceListener {
                vm.viewModelScope.launch {
                    vm.saveProjectForBackUp()
                }
            }

            onDispose {
                setSaveInstanceListener(null)
            }
        }
    }
}
