/*
 * Wraps a per-item content-type function so it can be called with a list index. It looks up
 * items[i] and throws when the index is out of range.
 */
package com.garlero.reely.ui.templates

internal class IndexedContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
