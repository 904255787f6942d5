package com.garlero.reely.ui.templates

import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort

/**
 * Every index gets a null content type, so all items share one.
 */
internal class ItemsIndexedContentType(
    private val items: List<TemplateDbEntityShort>,
) : (Int) -> Any? {
    // The item is read but no content type is assigned.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
