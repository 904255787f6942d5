/*
 * Plays one song preview at a time through a single ExoPlayer that is built on the first play and
 * released in onCleared. playPauseClick works as a toggle: tapping the song that is playing stops
 * it, and tapping any other song replaces the media item and starts it. currentPlay holds the song
 * that is playing and is cleared on stop or when playback ends. progressFloat polls the player
 * every 100 ms while something collects it.
 */
package com.garlero.music.ui

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.data.MusicFilesManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

/** Plays the preview of the song tapped in the music screen. */
@HiltViewModel
class PlayStateVM @Inject constructor(
    @ApplicationContext private val context: Context
) : ViewModel() {
    /** The song selected in the list. */
    val currentActive = MutableLiveData<SongEntity?>(null)

    private val _currentPlay = MutableLiveData<SongEntity?>(null)

    /** The song playing, or null. */
    val currentPlay: LiveData<SongEntity?> = _currentPlay

    private var player: ExoPlayer? = null

    /** How far the playing song is, 0..1. */
    val progressFloat: StateFlow<Float> = flow {
        while (true) {
            val p = player
            // Position divided by duration, clamped; for example, 30000 ms into a 120000 ms song
            // gives 0.25. Before the duration is known it is not positive, so 0 is emitted.
            emit(if (p != null && p.duration > 0) (p.currentPosition.toFloat() / p.duration).coerceIn(0f, 1f) else 0f)
            delay(PROGRESS_TICK_MS)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0f)

    /** Plays [song], or stops it when it is the one playing. Its audio file is used when it is on the device. */
    fun playPauseClick(song: SongEntity) {
        // Songs are matched by id, so a different object for the same song still counts as the one
        // playing.
        if (_currentPlay.value?.id == song.id) {
            stopPlay()
            return
        }
        val file = MusicFilesManager(context).getFileForSongId(song.id)
        // A file already on the device is used before the song's url.
        val uri = if (file.exists()) Uri.fromFile(file) else Uri.parse(song.url.orEmpty())
        val p = player ?: ExoPlayer.Builder(context).build().also {
            player = it
            // The listener is added only when the player is built, so it is never registered
            // twice.
            it.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) _currentPlay.value = null
                }
            })
        }
        p.setMediaItem(MediaItem.fromUri(uri))
        p.prepare()
        p.play()
        _currentPlay.value = song
    }

    fun stopPlay() {
        player?.stop()
        _currentPlay.value = null
    }

    override fun onCleared() {
        player?.release()
        // Setting the field to null means no later call reaches the released player.
        player = null
    }

    companion object {
        private const val PROGRESS_TICK_MS = 100L
    }
}
