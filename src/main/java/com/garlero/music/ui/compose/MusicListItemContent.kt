/*
 * Builds a lazy-list row renderer that draws each non-null song as a MusicItem.
 */
package com.garlero.music.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garlero.music.core.entity.SongEntity

/**
 * The selected and played flags come from equality with the passed tracks, and every row gets the
 * same playProgress.
 */
internal fun MusicListItemContent(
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
