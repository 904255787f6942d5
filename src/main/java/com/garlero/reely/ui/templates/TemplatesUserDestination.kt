/*
 * Connects the user screen to a navigation destination: the view model and callbacks given at
 * construction reach UserScreen on each composition. Template ids go straight to onSelect, while a
 * tapped saved project entity is forwarded through a lambda to onSavedSelected.
 */
package com.garlero.reely.ui.templates

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.garlero.reely.data.appwrite.TemplatesVm
import com.garlero.reely.data.projects.entity.ReelyProjectDbEntity

class TemplatesUserDestination(
    private val templatesVm: TemplatesVm,
    private val onTemplateSelected: (String) -> Unit,
    private val onSavedSelected: (ReelyProjectDbEntity) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        UserScreen(
            templatesVm = templatesVm,
            onSelect = onTemplateSelected,
            onClick = { saved ->
                onSavedSelected(saved)
            }
        )
    }
}
