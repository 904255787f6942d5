/*
 * Adds the sticker category picker destination to a navigation graph; closing goes up one level,
 * and picking a category opens the sticker list route built from that category's id.
 */
package com.garlero.reely.nav

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.reely.ui.navigation.RootScreen
import com.garlero.staticsticker.ui.StickersCategory

internal fun NavGraphBuilder.stickerCategoriesScreen(navController: NavController) {

    composable(RootScreen.StickerCategories.route) {
        StickersCategory(
            onClose = { navController.navigateUp() },
            onTemplateSelected = { navController.navigate(RootScreen.StickersList.navigateToCategory(it.id)) }
        )
    }
}
