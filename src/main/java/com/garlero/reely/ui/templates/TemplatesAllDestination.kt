/*
 * Connects the all-templates screen to a navigation destination: the view model and callbacks
 * given at construction go to TemplatesAllScreen. Template selection becomes its template-click
 * handler, and the category callback, which accepts null, becomes its section-click handler.
 */
package com.garlero.reely.ui.templates

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.garlero.reely.data.appwrite.TemplatesVm

class TemplatesAllDestination(
    private val templatesVm: TemplatesVm,
    private val onTemplateCategorySelected: (String?) -> Unit,
    private val onTemplateSelected: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        TemplatesAllScreen(
            templatesVm = templatesVm,
            onTemplateClick = onTemplateSelected,
            onSectionClick = onTemplateCategorySelected
        )
    }
}
