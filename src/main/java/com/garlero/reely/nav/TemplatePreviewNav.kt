/*
 * Registers the template preview destination, which reads a string template id from its route. The
 * destination gets a view model of its own plus two that are shared with the templates start
 * entry. Whenever the previewed id changes, the first emission of that template is handed to the
 * project view model to prepare resources. The video file, favourite flag and starting index are
 * derived from the collected flows. The screen is composed only after the starting template is
 * found in the list, and each rendered template triggers preloading for its neighbours.
 */
package com.garlero.reely.nav

import android.net.Uri
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.garlero.reely.data.appwrite.TemplatesVm
import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort
import com.garlero.reely.ui.navigation.RootScreen
import com.garlero.reely.ui.templates.CreateProjectVM
import com.garlero.reely.ui.templates.PreloadVideosVM
import com.garlero.reely.ui.templates.TemplatesPreviewScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

fun NavGraphBuilder.templatePreviewScreen(
    navController: NavController,
    onTemplateSelected: (TemplateDbEntityShort, NavBackStackEntry) -> Unit
){

    composable(
        route = RootScreen.TemplatePreview.route,
        arguments = listOf(
            navArgument(
                name = "templateId"
            ){
                type = NavType.StringType
            }
        )
    ) {entry ->
        val createProjectVM = hiltViewModel<CreateProjectVM>()
        // These view models are scoped to the templates start entry so they are shared with it
        val preloadParentEntry = remember(entry) {
            // getBackStackEntry throws if the templates start route is not on the back stack, so
            // this destination must be reached from there. Remembering it per entry avoids
            // repeating the lookup on every recomposition.
            navController.getBackStackEntry(RootScreen.TemplatesStart.route)
        }
        val sharedViewModel = hiltViewModel<PreloadVideosVM>(preloadParentEntry)

        val templatesParentEntry = remember(entry) {
            navController.getBackStackEntry(RootScreen.TemplatesStart.route)
        }
        val startTemplateVm = hiltViewModel<TemplatesVm>(templatesParentEntry)

        val startTemplateId = entry.arguments?.getString("templateId") ?: ""
        val templateIdState = remember {
            mutableStateOf(startTemplateId)
        }
        val renderedIdState = remember{ mutableStateOf<String?>(null) }
        // Keyed on the current id, so a change from the screen cancels the previous collection and
        // starts a new one. take(1) prepares resources once per id instead of on every later
        // emission.
        LaunchedEffect(templateIdState.value) {
            launch {
                startTemplateVm.getTemplate(templateIdState.value)
                    .take(1)
                    .collect{
                        createProjectVM.prepareResourcesForTemplate(it)
                    }
            }
        }
        val videoState = createProjectVM.videoFileStateFlow.collectAsState()
        val videoUri = remember {
            // Stays null until the project view model publishes a file, and then wraps that file
            // as a file Uri.
            derivedStateOf { videoState.value?.let { Uri.fromFile(it) } }
        }
        val allTemplates = startTemplateVm.allTemplates.collectAsState(emptyList())
        // Follows the shown template's stored flag, so the icon changes once a toggle is saved.
        val isFavouriteState = remember {
            derivedStateOf {
                allTemplates.value.any { t -> t.templateId == templateIdState.value && t.isFavourite }
            }
        }
        // Looks for the id from the route, not the currently previewed one, so the index is fixed
        // once the list contains it. For example, ids [a, b, c] with route id b give 1, and a list
        // without b gives -1.
        val startIndex: Int by remember{
            derivedStateOf {
                var index = 0
                allTemplates.value.run {
                    forEach{ templ ->
                        if (templ.templateId == startTemplateId) return@derivedStateOf index
                        index++
                    }
                }
                -1
            }
        }

        // Re-runs when either the rendered template or the list changes, and does nothing until
        // the screen reports its first render.
        LaunchedEffect(renderedIdState.value, allTemplates.value) {
            renderedIdState.value?.let{renderedId ->
                sharedViewModel.preloadTemplatesFor(renderedId, allTemplates.value)
            }
        }
        val targetId = createProjectVM.targetTemplateId.collectAsState()
        // The list starts empty, so the index is -1 and nothing is shown until the templates flow
        // delivers a list containing the route id.
        if (startIndex > -1) {
            LaunchedEffect(Unit, remember<suspend CoroutineScope.() -> Unit>(allTemplates){ {} })


            TemplatesPreviewScreen(
                templates = allTemplates,
                startIndex = startIndex,
                templatePreview = templateIdState,
                isTemplateFavourite = isFavouriteState.value,
                onClick = {
                    onTemplateSelected(it, entry)
                },
                onFavouriteClick = {
                               startTemplateVm.changeFavouriteState(it)
                },
                onRendered = remember{{templ -> renderedIdState.value = templ.templateId }},
                elementUri = videoUri,
                targetId = targetId
            )
        }
    }
}
