/*
 * Wraps a category callback as a no-argument function that passes along the category's tag string
 * when invoked.
 */
package com.garlero.reely.ui.templates

import com.garlero.reely.data.appwrite.entity.TagWithTemplates

internal class CategorySelectAction(
    private val onTemplateCategorySelected: (String) -> Unit,
    private val category: TagWithTemplates,
) : () -> Unit {
    override fun invoke() = onTemplateCategorySelected(category.tag.tag)
}
