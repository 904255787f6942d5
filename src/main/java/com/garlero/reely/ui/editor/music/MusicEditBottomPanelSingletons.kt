package com.garlero.reely.ui.editor.music

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.garlero.music.core.entity.SongEntity
import com.garlero.music.core.entity.SongSource
import com.garlero.reely.R

/**
 * These lambdas capture nothing, so one shared instance of each is reused. Each key differs from
 * the others here.
 */
object ComposableSingletonsMusicEditBottomPanelKt {
    internal val deleteIcon: @Composable (RowScope.() -> Unit) = composableLambdaInstance(
        key = -1787602653,
        tracked = false,
    ) @Composable { it: RowScope ->
        Icon(
            painter = painterResource(id = R.drawable.ic_delete),
            contentDescription = "icon close",
            modifier = Modifier.size(size = 18.dp),
        )
    } as @Composable (RowScope.() -> Unit)

    /**
     * Same 18 dp size as deleteIcon so the two action icons match. closeIcon leaves its icon at the
     * default size.
     */
    internal val refreshIcon: @Composable (RowScope.() -> Unit) = composableLambdaInstance(
        key = -2013889588,
        tracked = false,
    ) @Composable { it: RowScope ->
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = "icon refresh",
            modifier = Modifier.size(size = 18.dp),
        )
    } as @Composable (RowScope.() -> Unit)

    internal val closeIcon: @Composable (RowScope.() -> Unit) = composableLambdaInstance(
        key = 331448322,
        tracked = false,
    ) @Composable { it: RowScope ->
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "icon close",
        )
    } as @Composable (RowScope.() -> Unit)

    internal val musicEditBottomPanel: @Composable (() -> Unit) = composableLambdaInstance(
        key = 136654665,
        tracked = false,
    ) @Composable {
        // Fixed sample song where only duration (15.0) and source CUSTOM carry values. localPath
        // is null and getSongFile yields null, so the panel shows no wave and finds no beats.
        MusicEditBottomPanel(
            songEntity = SongEntity(
                uid = "",
                trackId = "",
                url = "",
                title = "",
                duration = 15.0,
                artworkUrl = "",
                artist = "",
                isRemoved = false,
                localPath = null,
                source = SongSource.CUSTOM,
            ),
            getSongFile = {
                null
            },
        )
    } as @Composable (() -> Unit)

    internal val musicEditBottomPanelOnSurface: @Composable (() -> Unit) = composableLambdaInstance(
        key = -815540987,
        tracked = false,
    ) @Composable {
        // Wraps musicEditBottomPanel so the panel gets a surface's background and content colors.
        Surface(
            content = musicEditBottomPanel,
        )
    } as @Composable (() -> Unit)
}
