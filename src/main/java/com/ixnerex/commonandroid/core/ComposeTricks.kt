/*
 * Two small Compose helpers: one passes the current value to a callback after each successful
 * composition, and one reports whether the IME bottom inset is above zero.
 */
package com.ixnerex.commonandroid.core

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity

@Composable
fun <T> fireUpdate(value:T, body:(T)->Unit){
    // SideEffect runs only after a composition commits, so body never sees values from a discarded
    // composition.
    SideEffect {
        body(value)
    }
}
@Suppress("SimplifiableCall")
@Composable
public fun WindowInsets.Companion.isImeVisible(): Boolean {
    val density = LocalDensity.current
    val ime = WindowInsets.ime
    // derivedStateOf makes readers recompose only when the boolean flips, not on every inset
    // change; density and ime are captured once by remember.
    val imeState = remember { derivedStateOf { ime.getBottom(density) > 0 } }
    return imeState.value
}
