/*
 * Suspends until the scaffold's drawer finishes its close animation.
 */
package com.garlero.reely.ui.templates

import androidx.compose.material.ScaffoldState

suspend fun closeDrawer(scaffoldState: ScaffoldState) {
    scaffoldState.drawerState.close()
}
