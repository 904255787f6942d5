/*
 * Builds the row renderer for search results; its body matches the plain song list renderer.
 */
package com.garlero.music.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garlero.music.core.entity.SongEntity

/**
 * Null rows draw nothing, and every drawn row shares one playProgress. The flags come from
 * equality with selectedTrack and playTrack.
 */
internal fun SearchMusicListItemContent(
    selectedTrack: SongEntity?,
    playTrack: SongEntity?,
    onItemClicked: (SongEntity) -> Unit,
    playProgress: Float
): @Composable LazyItemScope.(item: SongEntity?) -> Unit = { item ->
    item?.let { entity ->
        MusicItem(
            song = entity,
            selected = selectedTrack == entity,
            played = playTrack == entity,
            onClick = { onItemClicked(it) },
            progress = playProgress
        )
    }
}
