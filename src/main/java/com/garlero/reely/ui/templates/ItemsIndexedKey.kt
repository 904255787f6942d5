/*
 * Turns a two-argument key function into an index-only lookup by fetching the item at that index
 * first.
 */
package com.garlero.reely.ui.templates

import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort

internal class ItemsIndexedKey(
    private val key: (Int, TemplateDbEntityShort) -> Any?,
    private val items: List<TemplateDbEntityShort>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(index, items[index])
}
