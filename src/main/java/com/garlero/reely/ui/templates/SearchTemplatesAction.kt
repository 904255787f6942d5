/*
 * Passes a search query to the templates view model and suspends until that search call returns.
 */
package com.garlero.reely.ui.templates

import com.garlero.reely.data.appwrite.TemplatesVm

internal class SearchTemplatesAction(
    private val templatesVm: TemplatesVm,
) {
    suspend operator fun invoke(query: String) {
        templatesVm.searchTemplates(query)
    }
}
