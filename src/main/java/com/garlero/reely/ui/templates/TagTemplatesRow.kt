/*
 * Adds one lazy-row item per template of a category, keyed by templateId. Each item is drawn with
 * TemplateItem and receives the selection callback unchanged.
 */
package com.garlero.reely.ui.templates

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.garlero.reely.data.appwrite.entity.TagWithTemplates
import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort

internal class TagTemplatesRow(
    private val category: TagWithTemplates,
    private val onTemplateSelected: (String) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRow: LazyListScope) {
        val templates: List<TemplateDbEntityShort> = category.templates

        lazyRow.itemsIndexed(
            items = templates,
            key = { _, template -> template.templateId },
            itemContent = { _, template ->
                TemplateItem(
                    template = template,
                    onTemplateClick = onTemplateSelected
                )
            }
        )
    }
}
