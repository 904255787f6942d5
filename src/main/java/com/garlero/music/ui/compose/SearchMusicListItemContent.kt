package com.garlero.music.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garlero.music.core.entity.SongEntity

/**
 * Builds rows for search results. A null item draws no row, and selection and playback are marked
 * by equality with the given tracks.
 */
internal fun SearchMusicListItemContent(
    selectedTrack: SongEntity?,
    playTrack: SongEntity?,
    onItemClicked: (SongEntity) -> Unit,
    playProgress: Float
): @Composable LazyItemScope.(item: SongEntity?) -> Unit = { item ->
    item?.let { entity ->
        MusicItem(
            item = entity,
            selected = selectedTrack == entity,
            play = playTrack == entity,
            onItemClicked = { onItemClicked(it) },
            playProgress = playProgress
        )
    }
}
