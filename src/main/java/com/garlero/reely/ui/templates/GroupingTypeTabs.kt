/*
 * Draws two scrolled tabs, one for topic grouping and one for clips grouping. Each tab shows as
 * selected when the shared grouping state equals its value, and a click asks the view model to
 * switch to that grouping.
 */
package com.garlero.reely.ui.templates

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.garlero.reely.R
import com.garlero.reely.data.appwrite.CategoriesGroupingType
import com.garlero.reely.data.appwrite.TemplatesVm
import com.ixnerex.commonandroid.ui.components.ScrolledTab

internal class GroupingTypeTabs(
    private val groupingType: State<CategoriesGroupingType>,
    private val templatesVm: TemplatesVm,
) {
    @Composable
    operator fun invoke() {
        // Reading groupingType.value during composition means both tabs redraw when the view model
        // changes that state.
        ScrolledTab(
            selected = groupingType.value == CategoriesGroupingType.TOPIC,
            onClick = {
                templatesVm.setCategoriesGroupingType(CategoriesGroupingType.TOPIC)
            },
            selectedIconResId = R.drawable.ic_catogories
        ) {
            Text(stringResource(R.string.topic))
        }
        // A click here sets the clips grouping, and the state read above then moves the selection
        // to this tab.
        ScrolledTab(
            selected = groupingType.value == CategoriesGroupingType.CLIPS,
            onClick = {
                templatesVm.setCategoriesGroupingType(CategoriesGroupingType.CLIPS)
            },
            selectedIconResId = R.drawable.ic_by_clips
        ) {
            Text(stringResource(R.string.groupping_clips))
        }
    }
}
