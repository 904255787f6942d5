package com.ixnerex.commonandroid.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavController

/**
 * The app's NavController, provided by the activity's host so that screens deep in the tree can
 * open routes without having it passed down.
 */
val LocalNavController = staticCompositionLocalOf<NavController> {
    error("LocalNavController is not provided")
}

/**
 * An optional layout that shows a download's progress (0..1). When none is provided, screens fall
 * back to their own LoadingScreen.
 */
val LocalResourceLoadingLayout = compositionLocalOf<(@Composable (MutableState<Float>) -> Unit)?> { null }

/** The same local under the name some screens read it by. */
@get:JvmName("getLocalResourceLoadingLayoutAlias")
val localResourceLoadingLayout = LocalResourceLoadingLayout
