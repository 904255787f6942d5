/*
 * Keys each template by its templateId, ignoring its position, so an item keeps its identity when
 * the list is reordered.
 */
package com.garlero.reely.ui.templates

import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort

internal object TemplateKey : (Int, TemplateDbEntityShort) -> Any? {
    override fun invoke(index: Int, item: TemplateDbEntityShort) = item.templateId
}
