package com.garlero.music.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.ui.player.MusicPlayerVM

/**
 * Plays [song] (its trim window, see MusicPlayerVM) while this is shown and the screen is resumed;
 * [onChange] gets how far it is past the window's start, as a fraction of the whole song.
 */
@Composable
fun PlayWhenVisible(song: SongEntity, onChange: (Float) -> Unit) {
    val vm = hiltViewModel<MusicPlayerVM>()
    val change by rememberUpdatedState(onChange)
    LifecycleResumeEffect(song) {
        vm.playSong(song)
        onPauseOrDispose { vm.stopPlaying() }
    }
    LaunchedEffect(vm) {
        vm.progressFromStart.collect { change(it) }
    }
}
