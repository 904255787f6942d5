/*
 * Lists the template tab screens in order: all templates, then favourites.
 */
package com.garlero.reely.ui.navigation

val TemplatesTabs = listOf(
    TemplateTabScreen.TemplatesAll,
    TemplateTabScreen.TemplatesFav
)
