/*
 * Builds top app bars on Material 3 TopAppBar. Each has a transparent container, a navigation icon
 * button whose icon defaults to a close icon, and caller-supplied actions. SimpleTopAppBar shows a
 * single styled text title. CenteredTitleTopBar turns its string into bold text and hands it to
 * CustomTitleTopBar, which centres any title content in a Row. The preview draws SimpleTopAppBar
 * with all defaults.
 */
package com.garlero.rolly.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.garlero.rolly.designsystem.PreviewPixel

/**
 * With the default empty title only the icon and actions appear. The titleColor default is read
 * from MaterialTheme where the bar is composed, so it follows the enclosing theme.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SimpleTopAppBar(
    modifier: Modifier = Modifier,
    title: String = "",
    titleColor: Color = MaterialTheme.colorScheme.primary,
    icon: ImageVector = Icons.Filled.Close,
    onNavigationIcon: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
) {
    // A transparent containerColor lets whatever lies behind the bar show through instead of a
    // filled surface.
    TopAppBar(
        title = {
            Text(
                text = title,
                color = titleColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onNavigationIcon) {
                // The content description stays "close Btn" even when a different icon is passed
                // in, so the spoken label does not follow the icon.
                Icon(
                    imageVector = icon,
                    contentDescription = "close Btn"
                )
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent
        ),
    )
}

/**
 * Takes no modifier, so the bar always gets CustomTitleTopBar's default Modifier.
 */
@Composable
fun CenteredTitleTopBar(
    title: String = "",
    navigationIcon: ImageVector = Icons.Filled.Close,
    onNavigationIcon: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
) {
    CustomTitleTopBar(
        titleContent = {
            Text(
                text = title,
                fontWeight = FontWeight.Bold,
                fontSize = 17.sp,
            )
        },
        navigationIcon = navigationIcon,
        onNavigationIcon = onNavigationIcon,
        actions = actions,
    )
}

/**
 * Top app bar whose title content is centered horizontally across the full width.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomTitleTopBar(
    modifier: Modifier = Modifier,
    titleContent: @Composable RowScope.() -> Unit,
    navigationIcon: ImageVector = Icons.Filled.Close,
    onNavigationIcon: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
) {
    // fillMaxWidth fills the title slot, which sits between the navigation icon and the actions.
    // The centre point therefore shifts when those two differ in width.
    TopAppBar(
        title = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // Runs in the Row's RowScope, so several children sit side by side, centred as a
                // group and aligned to the top.
                titleContent()
            }
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onNavigationIcon) {
                Icon(
                    imageVector = navigationIcon,
                    contentDescription = "close Btn"
                )
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent
        ),
    )
}

@PreviewPixel
@Composable
fun PreviewSimpleTopAppBar() {
    // Surface gives the preview a themed background and content colour.
    Surface {
        SimpleTopAppBar()
    }
}
