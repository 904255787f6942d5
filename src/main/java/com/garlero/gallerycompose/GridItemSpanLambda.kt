/*
 * Adapts an item-based span function to the index-based signature of a lazy grid's span callback,
 * passing the grid's span scope through unchanged.
 */
package com.garlero.gallerycompose

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class GridItemSpanLambda(
    private val span: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>,
    private val items: List<Any?>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // An index outside items throws instead of returning a default span.
        return span.invoke(lazyGridItemSpanScope, items[index])
    }
}
