/*
 * Turns a per-font content-type function into a lookup by grid index, reading the font from items.
 */
package com.garlero.textedit

import com.ixnerex.fontly.core.entity.FontEntity

internal class FontItemContentTypeLookup(
    private val contentType: (FontEntity) -> Any?,
    private val items: List<FontEntity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
