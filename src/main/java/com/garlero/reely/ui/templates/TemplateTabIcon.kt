/*
 * Draws a tab screen's icon from a composable that is called like a function: the wrapped screen
 * supplies the drawable resource id, and the icon is drawn at a fixed 28 dp.
 */
package com.garlero.reely.ui.templates

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.garlero.reely.ui.navigation.TemplateTabScreen

class TemplateTabIcon(private val screen: TemplateTabScreen) {

    @Composable
    operator fun invoke() {
        // The null description marks the icon as decorative for accessibility.
        Icon(
            painter = painterResource(
                id = screen.iconResId
            ),
            contentDescription = null,
            modifier = Modifier.size(28.dp)
        )
    }
}
