/*
 * Adapts a per-font span function into the index-based form a lazy grid span callback takes. It
 * passes the span scope through unchanged and fetches the font at that index.
 */
package com.garlero.textedit

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.ixnerex.fontly.core.entity.FontEntity

internal class FontItemSpanLookup(
    private val span: (LazyGridItemSpanScope, FontEntity) -> GridItemSpan,
    private val items: List<FontEntity>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan = span(scope, items[index])
}
