/*
 * Draws the template at a given index and hands that same template to the selection callback when
 * it is tapped.
 */
package com.garlero.reely.ui.templates

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort

internal class TemplateItemContent(
    private val items: List<TemplateDbEntityShort>,
    private val onTemplateSelected: (TemplateDbEntityShort) -> Unit,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // items[index] throws if the index is outside the list, so callers must keep the count and
        // the list in step.
        TemplateItem(
            Modifier,
            items[index],
            { onTemplateSelected(items[index]) }
        )
    }
}
