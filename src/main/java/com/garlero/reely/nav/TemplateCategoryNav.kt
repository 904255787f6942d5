/*
 * Registers the template category destination, which reads a category id from its route, asks the
 * templates view model for that category's templates and tag info as flows, and renders them in
 * the category screen. The view model instance is scoped to the templates start screen's back
 * stack entry, so this screen and the start screen share its state. Picking a template navigates
 * to the preview route, and closing pops this destination.
 */
package com.garlero.reely.nav

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.garlero.reely.data.appwrite.TemplatesVm
import com.garlero.reely.ui.navigation.RootScreen
import com.garlero.reely.ui.templates.TemplatesCategoryScreen

/**
 * Each argument is declared as a string, so the navigation library parses "categoryId" from the
 * route before the composable body runs.
 */
fun NavGraphBuilder.templateCategoryScreen(navController: NavController) {
    composable(
        route = RootScreen.TemplateCategory.route,
        arguments = listOf(navArgument("categoryId") { type = NavType.StringType })
    ) {
        // Share the templates view model with the templates start screen
        val parentEntry =
            remember(it) { navController.getBackStackEntry(RootScreen.TemplatesStart.route) }
        // getBackStackEntry throws if the start route is not on the back stack, so this
        // destination can only be reached while the start screen sits beneath it.
        val viewModel = hiltViewModel<TemplatesVm>(parentEntry)
        // A missing argument falls back to an empty string, which is passed unchanged to both view
        // model lookups below.
        val categoryId = it.arguments?.getString("categoryId") ?: ""
        // Until the flows emit, the screen sees an empty template list and a null tag, so it must
        // handle both.
        val templates by viewModel.getTemplatesForTag(categoryId).collectAsState(listOf())
        val tagInfo by viewModel.getTag(categoryId).collectAsState(null)
        TemplatesCategoryScreen(
            templates = templates,
            entity = tagInfo,
            onTemplateSelected = { reelId ->
                val route =
                    RootScreen.TemplatePreview.navigateToTemplatePreview(
                        templateId = reelId
                    )
                navController.navigate(route)
            },
            onClose = {
                navController.popBackStack()
            }
        )
    }
}
