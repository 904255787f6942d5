/*
 * Closes the scaffold's drawer, suspending until the close animation ends.
 */
package com.garlero.reely.ui.templates

import androidx.compose.material.ScaffoldState

private suspend fun closeDrawerFromSelection(scaffoldState: ScaffoldState) {
    scaffoldState.drawerState.close()
}
