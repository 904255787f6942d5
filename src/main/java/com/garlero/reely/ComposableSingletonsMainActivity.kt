/*
 * Keeps composable lambdas as top-level values so that one instance of each is shared wherever
 * they are passed: a snackbar renderer, a loading-animation adapter and a media-download loading
 * screen.
 */
package com.garlero.reely

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.garlero.reely.nav.LoadingAnimation
import com.ixnerex.commonandroid.ui.InformationSnackBar
import com.ixnerex.commonandroid.ui.LoadingScreen
import com.ixnerex.commonandroid.ui.LoadingType

internal val informationSnackBar : @Composable (SnackbarData) -> Unit = {
    InformationSnackBar(snackbarData = it)
}
internal val loadingAnimation: @Composable (ColumnScope, Int) -> Unit = {  scope, progress->
    with(scope) { LoadingAnimation(progress) }
}

/**
 * Treats the state as a 0-1 fraction and truncates it to a whole percent, e.g. 0.437 becomes 43;
 * reading f.value here makes the screen recompose as the state changes.
 */
internal val downloadingMediaLoadingScreen: @Composable (State<Float>) -> Unit =  { f: State<Float> ->
    LoadingScreen(
        progress = (f.value * 100).toInt(),
        loadingType = LoadingType.DOWNLOADING_MEDIA,
        loadingAnimation = loadingAnimation
    )
}
