/*
 * Provides two drawer helpers for Compose screens. One is a small red dot for a corner of a Box.
 * The other is a State that becomes true, and stays true, once the scaffold drawer is first seen
 * open, and it saves that fact.
 */
package com.garlero.settings.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixnerex.commonandroid.utils.readBoolean
import com.ixnerex.commonandroid.utils.saveBoolean

@Composable
fun BoxScope.UnreadDrawerDot(modifier: Modifier = Modifier)
{
    // Draws an 8 dp red circle pinned to the Box's top-end corner. align is only reachable through
    // the BoxScope receiver.
    Spacer(modifier
        .size(8.dp)
        .background(Color.Red, CircleShape)
        .align(Alignment.TopEnd))
}

// True once the drawer has been opened at least once; the flag is persisted on first open.
@Composable
fun rememberDrawerOpenPref(context: Context, scaffoldState: ScaffoldState): State<Boolean> {
    // remember has no keys, so the context and scaffoldState from the first composition stay
    // captured even if later calls pass different ones.
    return remember {
        // Only snapshot state read in this block, such as drawerState.isOpen, triggers a
        // recompute. Once the flag is saved as true, later closes of the drawer still yield true.
        derivedStateOf {
            var opened = readBoolean(context, "drawer_opened", false)
            if (!opened && scaffoldState.drawerState.isOpen) {
                opened = true
                saveBoolean(context, "drawer_opened", true)
            }
            opened
        }
    }
}
