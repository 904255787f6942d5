/*
 * Registers the rendering route in the navigation graph and shows export progress for a render run
 * by the editor's view model. The screen borrows that view model from the Editor back stack entry
 * so it observes the same render. Rendering state from the view model drives both the displayed
 * percentage and, once it becomes Finished, navigation to the Result route. The back press and the
 * cancel button both stop the render before navigating up. LoadingAnimation fills an icon in
 * proportion to that percentage.
 */
package com.garlero.reely.nav

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.engine.ui.Finished
import com.garlero.engine.ui.InProgress
import com.garlero.reely.R
import com.garlero.reely.ui.components.ReelyButton
import com.garlero.reely.ui.editor.ReelyEditorVM
import com.garlero.reely.ui.navigation.RootScreen
import com.ixnerex.commonandroid.ui.LoadingScreen
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun NavGraphBuilder.renderingScreen(navController: NavController) {
    composable(
        RootScreen.Rendering.route,
    ) {
        Box(modifier = Modifier.navigationBarsPadding()) {
            // The editor's view model is shared through the editor back stack entry
            val editorEntry = remember(it) {
                // Remembered per rendering entry so the lookup runs once. getBackStackEntry throws
                // if Editor is not on the back stack, so this route must only be reached from the
                // editor.
                navController.getBackStackEntry(
                    RootScreen.Editor.route,
                )
            }
            val vm =
                hiltViewModel<ReelyEditorVM>(
                    editorEntry,
                )
            // The render is stopped before leaving, which keeps it from running on after the
            // screen is gone; the cancel button below repeats the same two steps.
            BackHandler {
                vm.stopRender()
                navController.navigateUp()
            }
            val renderingState by vm.renderingState.collectAsState()
            val progress by remember {
                // Scales the fraction to a whole percent, truncating: for example, 0.427 becomes
                // 42.7 and then 42. Any state other than InProgress, Finished included, shows 0.
                derivedStateOf { (renderingState as? InProgress)?.progress?.times(100)?.toInt() ?: 0 }
            }
            // Keyed on Unit, so it collects once for the life of this composable rather than on
            // every recomposition, and each Finished emission triggers one navigation.
            LaunchedEffect(Unit) {
                vm.renderingState
                    .onEach {
                        if (it is Finished) {
                            navController.navigate(
                                RootScreen.Result.route
                            ) {
                                // Pops back to Editor so the rendering screen leaves the stack,
                                // and back from Result returns to the editor instead of here.
                                popUpTo(RootScreen.Editor.route)
                            }
                        }
                    }.launchIn(this)
            }
            LoadingScreen(
                progress,
                loadingAnimation = { LoadingAnimation(it) },
                buttons = {
                    ReelyButton(
                        Modifier
                            .fillMaxWidth(0.8f)
                            .align(Alignment.BottomCenter),
                        onClick = {
                            vm.stopRender()
                            navController.navigateUp()
                        },
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = MaterialTheme.colors.surface.copy(alpha = 0.9f),
                            disabledBackgroundColor = MaterialTheme.colors.surface.copy(alpha = .5f)
                        )
                    ) {
                        Text(text = "CANCEL")
                    }
                }
            )
        }
    }
}

/**
 * Overlays a filled icon on the outline icon at the same 64dp width. The filled icon's height is
 * the percent of 64dp, so 50 gives 32dp and 0 gives no height. Being top-aligned, the fill grows
 * downward as the render advances.
 */
@Composable
fun ColumnScope.LoadingAnimation(progress: Int) {
    Box(modifier = Modifier.size(64.dp)) {
        Image(
            painter = painterResource(R.drawable.ic_rendering_progress),
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            alignment = Alignment.TopCenter
        )
        Image(
            painter = painterResource(R.drawable.ic_rendering_progress_filled),
            contentDescription = null,
            modifier = Modifier
                .width(64.dp)
                .height(64.dp * (progress / 100f)),
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.FillWidth
        )
    }
}
