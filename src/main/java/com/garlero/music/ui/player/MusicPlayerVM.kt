/*
 * Plays one local song file on a looping ExoPlayer and keeps playback inside a start/end window
 * given as percentages of the song's duration. The 30 ms ticker flow is collected eagerly in
 * viewModelScope from construction. Each tick does two things: it publishes percent progress, and
 * as a side effect it moves the position back into the window. playSong turns a song into a file
 * through filesMan and hands it to play, which rebuilds the media source. setPlay mirrors the
 * play-when-ready flag into isPlaying. Mute and unmute remember the last non-zero volume, and
 * onCleared stops and releases the player.
 */
package com.garlero.music.ui.player

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.data.MusicFilesManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class MusicPlayerVM @Inject constructor(
    app: Application,
    val filesMan: MusicFilesManager,
): AndroidViewModel(app)
{
    /**
     * Window bounds as percentages (0 to 100) of the song's duration, shared by seekToStart,
     * isolateStartEnd and the relative progress flows; the defaults cover the whole song.
     */
    private var startProgress = 0f
    private var endProgress = 100f

    val isPlaying = MutableLiveData(false)

    /**
     * REPEAT_MODE_ONE loops the current item, so reaching the end restarts it instead of ending
     * playback; passing false to setAudioAttributes leaves audio focus unmanaged by the player.
     */
    val player : ExoPlayer = ExoPlayer.Builder(app).build().apply {
        setAudioAttributes(AudioAttributes.DEFAULT, false)
        repeatMode = Player.REPEAT_MODE_ONE
        addListener(object : Player.Listener {})
    }

    // Ticks every 30 ms and keeps playback inside the selected start/end range
    private val progressFlow = ticker(30, 0).receiveAsFlow().onEach {
        isolateStartEnd()
    }

    /**
     * Last non-zero volume, taken from the player at construction and refreshed by mutePlayer, so
     * unmute can restore it.
     */
    private var currentVolume = player.volume
    fun mutePlayer(){
        if(player.volume != 0f){
            currentVolume = player.volume
        }
        player.volume = 0f
    }
    fun unMutePlayer(){
        // If no non-zero volume was ever recorded, unmute falls back to half volume.
        if(currentVolume == 0f){
            currentVolume = 0.5f
        }
        player.volume = currentVolume
    }

    /**
     * Percent through the whole song, e.g. position 30 000 ms of 120 000 ms gives 25f; it reads 0
     * while the duration is not positive. Eager sharing keeps the ticker, and so isolateStartEnd,
     * running for the ViewModel's whole life even with no observers.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val progressFloat: StateFlow<Float> = progressFlow.map {
        if (player.duration > 0) player.currentPosition * 100f / player.duration else 0f
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0f)
    @OptIn(ExperimentalCoroutinesApi::class)
    val progress: Flow<Int> = progressFloat.map { it.toInt() }
    /**
     * Percent through the window, e.g. with start 20 and end 60, overall 40 maps to (40 - 20) *
     * 100 / 40 = 50.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val progressFloatRelative: Flow<Float> = progressFloat.map {
        (it - startProgress) * 100f / (endProgress - startProgress)
    }

    /** How far playback is past the window's start, as a fraction of the whole song. */
    val progressFromStart: Flow<Float> = progressFloat.map { (it - startProgress) / 100f }

    /**
     * playWhenReady changes at once, but postValue delivers isPlaying later, so readers needing
     * the current state should ask the player.
     */
    fun setPlay(play:Boolean){
        player.playWhenReady = play
        isPlaying.postValue(play)
    }

    /**
     * A new progressive source is built for each call. seekToStart only acts if the duration is
     * already known; otherwise the next tick that sees a positive duration seeks into the window.
     */
    private fun play(f: File) {
        val dataSourceFactory = DefaultDataSource.Factory(getApplication<Application>())

        fun build(f: File): ProgressiveMediaSource {
            return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.fromFile(f)))
        }
        player.stop()
        player.setMediaSource(build(f))
        player.prepare()
        seekToStart()
        // Reloading the same file reapplies the last play/pause choice, while a different file
        // always starts playing.
        if(lastFileAbsolutePath == f.absolutePath){
            setPlay(lastPlayWhenReady)
        }else{
            setPlay(true)
        }
        lastFileAbsolutePath = f.absolutePath
    }



    /**
     * lastPlayWhenReady is the last choice made through playPause, reapplied by play and
     * setStartEndValues; lastFileAbsolutePath is the file most recently given to play.
     */
    private var lastPlayWhenReady = true
    private var lastFileAbsolutePath = ""

    /**
     * Toggles from the player's own flag rather than isPlaying, whose posted value may lag.
     */
    fun playPause() {
        lastPlayWhenReady = !player.playWhenReady
        setPlay(lastPlayWhenReady)
    }

    /**
     * Stopping first means a null song or a missing file leaves the player stopped with isPlaying
     * posted false.
     */
    fun playSong(song: SongEntity?) {
        setPlay(false)
        player.stop()
        if(song != null){
            filesMan.getFileForSongId(song.id).also {
                if(it.exists()){
                    play(it)
                }
            }
        }
    }

    fun stopPlaying() {
        player.stop()
        isPlaying.postValue(false)
    }

    /**
     * The player is released after stopping and must not be used afterwards.
     */
    override fun onCleared() {
        stopPlaying()
        player.release()
    }

    /**
     * Target = duration * start / 100, e.g. 200 000 ms with start 25 seeks to 50 000 ms; it does
     * nothing while the duration is not positive.
     */
    fun seekToStart(){
        if(player.duration > 0){
            player.seekTo(((player.duration * startProgress)/100).toLong())
        }
    }

    /**
     * Runs on every tick, so any position outside the window jumps to its start, which makes
     * playback loop within the window. For example, with a 100 000 ms song and window 10 to 50,
     * position 50 030 seeks to 10 000.
     */
    private fun isolateStartEnd(){
        if(player.duration > 0){
            if(player.currentPosition < player.duration * (startProgress/100) ||
                player.currentPosition > player.duration * (endProgress/100)){
                seekToStart()
            }
        }
    }


    /**
     * Only a changed start seeks at once; if only the end moved, the next tick pulls the position
     * back should it now lie past the end. The last play/pause choice is reapplied either way.
     */
    fun setStartEndValues(start: Float, end: Float) {
        val oldStart = startProgress
        startProgress = start
        endProgress = end
        if(oldStart != startProgress){
            seekToStart()
        }
        setPlay(lastPlayWhenReady)
    }

    companion object{
        const val TAG = "MusicPlayerVM"
    }

}
