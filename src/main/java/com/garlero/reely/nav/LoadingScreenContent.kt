package com.garlero.reely.nav

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

@Composable
fun ColumnScope.LoadingScreenContent(tint:Int) {
    LoadingAnimation(tint)
}
