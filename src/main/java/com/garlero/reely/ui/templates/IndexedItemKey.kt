/*
 * Wraps a per-item key function so it can be called with a list index. It looks up items[i], which
 * throws when the index is out of range.
 */
package com.garlero.reely.ui.templates

internal class IndexedItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? {
        return key(items[i])
    }
}
