/*
 * Holds three composable lambdas, each built once as a stored object value and reused on every
 * composition rather than rebuilt. addMusicLabel lays out a music icon, a gap and a localized
 * label. addMusicButton shows AddMusicButton with no song. addMusicButtonOnSurface places
 * addMusicButton inside a Surface, so the third value depends on the second.
 */
package com.garlero.reely.ui.editor.music

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garlero.music.core.entity.SongEntity
import com.garlero.reely.R

object ComposableSingletonsAddMusicButtonKt {
    /**
     * Has a RowScope receiver, so it can only be composed inside row content, such as a button's
     * content slot; the row parameter itself is never read.
     */
    internal val addMusicLabel: @Composable (RowScope.() -> Unit) = composableLambdaInstance(
        key = -1086611083,
        tracked = false,
    ) @Composable { it: RowScope ->
        Icon(
            painter = painterResource(id = R.drawable.ic_music),
            contentDescription = "duration icon",
        )
        Spacer(modifier = Modifier.width(width = 10.dp))
        // With maxLines 1 and ellipsis overflow, a long translated label is cut off rather than
        // wrapped, so the row stays one line tall.
        Text(text = stringResource(
            id = com.ixnerex.localize.R.string.reely_add_music,
        ), fontSize = 15.sp, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
    } as @Composable (RowScope.() -> Unit)

    internal val addMusicButton: @Composable (() -> Unit) = composableLambdaInstance(
        key = -1154223607,
        tracked = false,
    ) @Composable {
        // remember keeps the same MutableState across recompositions, and its value starts as
        // null, so the button appears with no song selected.
        AddMusicButton(
            songEntity = remember<MutableState<SongEntity?>>(
                calculation = {
                    mutableStateOf<SongEntity?>(value = null)
                },
            ),
        )
    } as @Composable (() -> Unit)

    internal val addMusicButtonOnSurface: @Composable (() -> Unit) = composableLambdaInstance(
        key = 1154503109,
        tracked = false,
    ) @Composable {
        // Reuses addMusicButton as content so the button draws with a surface's background and content
        // colors.
        Surface(
            content = addMusicButton,
        )
    } as @Composable (() -> Unit)
}
