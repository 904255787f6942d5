package com.garlero.reely.ui.templates

import androidx.compose.material.ScaffoldState

/**
 * Suspends until the drawer's open animation completes.
 */
internal suspend fun openDrawer(scaffoldState: ScaffoldState) {
    scaffoldState.drawerState.open()
}
