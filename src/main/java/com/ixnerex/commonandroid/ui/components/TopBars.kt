/*
 * Offers two transparent top bars with no shadow, drawn against the theme's onBackground colour.
 * The first wraps the Material TopAppBar with a bold single-line title that ellipsizes, plus a
 * navigation button whose icon and handler can be derived from back or close callbacks. The second
 * lays out a start icon, a title centred over the full width and trailing actions by hand in a
 * 56dp box.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A transparent top bar with a navigation icon, a title and [actions]. [onBackClick] and [onClose]
 * are short forms of [onNavigationClick] that also pick the icon (an arrow or a cross).
 */
@Composable
fun SimpleTopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    onBackClick: (() -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    navigationIcon: ImageVector =
        if (onClose != null) Icons.Filled.Close else Icons.AutoMirrored.Filled.ArrowBack,
    onNavigationClick: () -> Unit = onBackClick ?: onClose ?: {},
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Defaults are resolved left to right. The icon is the cross whenever onClose is given. The
    // click handler takes onBackClick first, then onClose, then a no-op, so a bar with neither
    // callback still shows a back arrow that does nothing.
    TopAppBar(
        title = {
            Text(
                text = title,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onNavigationClick) {
                Icon(navigationIcon, contentDescription = "navigation")
            }
        },
        actions = actions,
        backgroundColor = Color.Transparent,
        contentColor = MaterialTheme.colors.onBackground,
        elevation = 0.dp
    )
}

/** A transparent top bar with [title] centred over the whole width, [icon] at the start. */
@Composable
fun CenteredTitleTopBar(
    title: String,
    modifier: Modifier = Modifier,
    icon: ImageVector = Icons.AutoMirrored.Filled.ArrowBack,
    onIconClick: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
) {
    // A Box rather than a Row lets the title centre on the whole bar width regardless of how wide
    // the icon and actions are; the three children are placed independently by alignment.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
    ) {
        IconButton(onClick = onIconClick, modifier = Modifier.align(Alignment.CenterStart)) {
            Icon(icon, contentDescription = "navigation", tint = MaterialTheme.colors.onBackground)
        }
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = MaterialTheme.colors.onBackground,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
        // actions is composed inside a Row aligned to the end edge, so several action items line
        // up side by side there.
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            verticalAlignment = Alignment.CenterVertically,
            content = actions
        )
    }
}
