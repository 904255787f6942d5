/*
 * Renders a project's action menu with rename and delete rows. ProjectActionDropDownMenu wraps a
 * Material DropdownMenu and builds each row through MenuItem, which lays out an icon, an 8 dp gap
 * and a localized label.
 */
package com.ixnerex.commonandroid.ui.projects

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.ixnerex.commonandroid.R
import com.ixnerex.localize.R.string as RString

/**
 * The caller owns the open state. Nothing here changes expanded, so the rename and delete
 * callbacks must close the menu themselves if it should collapse after a tap.
 */
@Composable
fun ProjectActionDropDownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(50.dp, (-50).dp),
    onRename: () -> Unit = {},
    onDelete: () -> Unit = {}
) {

    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        offset = offset,
    ) {
        MenuItem(
            onRename,
            R.drawable.ic_rename,
            RString.rename,
            "icon rename"
        )

        MenuItem(
            onDelete,
            R.drawable.ic_delete,
            RString.delete,
            "icon delete"
        )
    }
}

@Composable
fun MenuItem(
    onClick: () -> Unit,
    icon: Int,
    text: Int,
    contentDescription: String
) {
    // Rows get no vertical padding here, and the 60 dp end padding makes each row wider than its
    // icon and label.
    DropdownMenuItem(
        onClick = onClick,
        contentPadding = PaddingValues(
            start = 16.dp,
            top = 0.dp,
            end = 60.dp,
            bottom = 0.dp
        )

    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = contentDescription
        )
        Spacer(Modifier.width(8.dp))
        Text(stringResource(text))
    }
}
