/*
 * Maps a list index to the key function's result for the font at that index.
 */
package com.garlero.textedit

import com.ixnerex.fontly.core.entity.FontEntity

internal class FontItemKeyLookup(
    private val key: (FontEntity) -> Any,
    private val items: List<FontEntity>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
