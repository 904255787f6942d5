/*
 * Holds reusable row-scoped composable lambdas: two option tabs and a retry label, each reading
 * its text from string resources at composition.
 */
package com.garlero.reely.ui.templates

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnerex.commonandroid.ui.components.OptionsTab

import com.ixnerex.localize.R

object ComposableSingletonsTemplatesAllScreenKt {
    internal val categoriesTab: @Composable (RowScope.() -> Unit) = {
        OptionsTab(stringResource(R.string.reely_templates_categories))
    }

    internal val byClipsTab: @Composable (RowScope.() -> Unit) = {
        OptionsTab(stringResource(R.string.reely_templates_by_clips))
    }

    /**
     * The retry text comes from the Giphy SDK's string resources, not from the localize module
     * imported above.
     */
    internal val retryText: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(com.giphy.sdk.ui.R.string.gph_retry))
    }
}
