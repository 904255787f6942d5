/*
 * Holds two ready-made composable lambdas: a gradient Instagram button and a dark Download button.
 * They live in one object, so each lambda is built once and shared by every caller.
 */
package com.garlero.reely.ui.theme

import androidx.compose.runtime.Composable

import com.garlero.reely.R

@Suppress("ktlint:standard:backing-property-naming")
object ComposableSingletonsButtonsKt {
    internal val openInstagramButton =
        @Composable {
            ReelyGradientButton(startIcon = R.drawable.ic_instagram, text = "Open Instagram")
        }
    internal val downloadButton =
        @Composable {
            ReelyDarkButton(
                text = "Download",
                icon = com.garlero.staticsticker.R.drawable.ic_download_in_rectangle
            )
        }
}
