/*
 * Draws the templates start screen's top bar on the theme background with no elevation. It has a
 * menu button that launches openDrawer on the given scope with the scaffold state, the app name as
 * title, and a crown button. The menu icon and the crown each read a preference state, so each
 * part updates when that state changes.
 */
package com.garlero.reely.ui.templates

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garlero.reely.R
import com.garlero.reely.ui.theme.Rose
import com.garlero.settings.ui.UnreadDrawerDot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Menu button that opens the drawer (with a dot until the drawer was first opened), the app name,
 * and for free users the premium button.
 */
@Composable
fun TemplatesStartScreenTopBar(
    onPremiumClick: () -> Unit,
    scope: CoroutineScope,
    scaffoldState: ScaffoldState,
    isOpenPref: State<Boolean>,
    premium: State<Boolean>,
) {
    TopAppBar(
        title = {
            Text(
                text = stringResource(com.ixnerex.localize.R.string.app_name_reely),
                fontWeight = FontWeight.Bold
            )
        },
        navigationIcon = {
            IconButton(onClick = { scope.launch { openDrawer(scaffoldState) } }) {
                // The Box stacks UnreadDrawerDot over the menu icon instead of placing it beside
                // it.
                Box {
                    Icon(imageVector = Icons.Filled.Menu, contentDescription = "menu")
                    // The dot shows while isOpenPref is false and disappears as soon as the state
                    // turns true.
                    if (!isOpenPref.value) UnreadDrawerDot()
                }
            }
        },
        actions = {
            if (!premium.value) {
                // Only free users see this button. When premium is true the actions slot is left
                // empty.
                IconButton(onClick = onPremiumClick) {
                    Icon(
                        painter = painterResource(R.drawable.ic_crown),
                        contentDescription = "premium",
                        tint = Rose
                    )
                }
            }
        },
        backgroundColor = MaterialTheme.colors.background,
        elevation = 0.dp
    )
}
