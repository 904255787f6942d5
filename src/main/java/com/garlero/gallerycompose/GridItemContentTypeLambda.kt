/*
 * Turns an item-based content-type function into an index-based one by looking up items[index]
 * first.
 */
package com.garlero.gallerycompose

class GridItemContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An index outside items throws instead of yielding a type.
        return contentType.invoke(items[index])
    }
}
