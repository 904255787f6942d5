/*
 * Holds reusable row-scoped composable lambdas for two option tabs, one for the user's projects
 * and one for saved projects, each label read from localized strings.
 */
package com.garlero.reely.ui.templates

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnerex.commonandroid.ui.components.OptionsTab

import com.ixnerex.localize.R

object ComposableSingletonsUserScreenKt {
    internal val myProjectsTab: @Composable (RowScope.() -> Unit) = {
        OptionsTab(stringResource(R.string.my_projects))
    }

    internal val savedProjectsTab: @Composable (RowScope.() -> Unit) = {
        OptionsTab(stringResource(R.string.project_saved_projects))
    }
}
