/*
 * Turns an item-based key function into an index-based one, reading items[index] before each call.
 */
package com.garlero.gallerycompose

class GridItemKeyLambda(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
