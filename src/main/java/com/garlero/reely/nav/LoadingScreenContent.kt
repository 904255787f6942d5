/*
 * Shows LoadingAnimation for the given progress inside a Column.
 */
package com.garlero.reely.nav

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

@Composable
fun ColumnScope.LoadingScreenContent(progress:Int) {
    LoadingAnimation(progress)
}
