/*
 * Defines the two template tabs, each pairing a route with the drawable used as its icon.
 */
package com.garlero.reely.ui.navigation

import androidx.annotation.DrawableRes
import com.garlero.reely.R

sealed class TemplateTabScreen(val route: String, @DrawableRes val iconResId: Int) {
    object TemplatesAll : TemplateTabScreen("templates_all", R.drawable.ic_reely_logo)

    object TemplatesFav : TemplateTabScreen("templates_fav", R.drawable.ic_templates_fav)

}
