/*
 * Defines a full-screen progress view and the kinds of wait it can be titled with. LoadingScreen
 * stacks the animation, the LoadingType's string resource and a percentage line in a centred
 * column. It then lays the buttons slot over the same Box so the buttons can align anywhere on the
 * screen. The one progress number feeds both the animation lambda and the percent text.
 */
package com.ixnerex.commonandroid.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnerex.commonandroid.R

/** What is being waited for; it gives the screen its title. */
enum class LoadingType(@StringRes val title: Int) {
    RENDERING(R.string.loading_rendering),
    DOWNLOADING_MEDIA(R.string.loading_downloading_media),
}

/**
 * A full screen that shows [progress] in percent (0..100) under [loadingAnimation], with the
 * title of [loadingType]. [buttons] are placed over the screen, e.g. a cancel button at the bottom.
 */
@Composable
fun LoadingScreen(
    progress: Int,
    loadingType: LoadingType = LoadingType.RENDERING,
    loadingAnimation: @Composable ColumnScope.(Int) -> Unit = {
        CircularProgressIndicator(
            progress = it / 100f,
            modifier = Modifier.size(64.dp),
        )
    },
    buttons: @Composable BoxScope.() -> Unit = {},
) {
    // The 32 dp bottom padding moves the Box's centre up by 16 dp and keeps bottom-aligned buttons
    // off the edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
            .padding(bottom = 32.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The default animation divides by 100 to fit CircularProgressIndicator's 0..1 scale,
            // so 45 becomes 0.45; this screen does not clamp values outside 0..100.
            loadingAnimation(progress)
            Spacer(Modifier.height(24.dp))
            Text(
                text = stringResource(loadingType.title),
                color = MaterialTheme.colors.onBackground,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(8.dp))
            // The percentage is the raw Int, so 45 shows as "45%".
            Text(
                text = "$progress%",
                color = MaterialTheme.colors.onBackground.copy(alpha = 0.7f),
                fontSize = 15.sp
            )
        }
        // Drawn last, so the buttons sit above the column and receive touches first.
        buttons()
    }
}
