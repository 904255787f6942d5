/*
 * Holds the music screen's state: the active catalogue, its genres, and the work of putting song
 * audio on the device. setMusicMode updates a StateFlow that drives the genre list and a LiveData
 * that the screen observes, keeping the two equal. downloadTrack fetches audio into the file that
 * MusicFilesManager assigns to a song id and reports progress. getCustomSongEntity copies a picked
 * file into that kind of file and stores it as a CUSTOM song.
 */
package com.garlero.music.ui

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlero.music.core.entity.GenreEntity
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.core.entity.SongSource
import com.garlero.music.data.MusicFilesManager
import com.garlero.music.data.WavFile
import com.garlero.music.data.downloadAudio
import com.garlero.music.domain.usecase.CustomSongDownloadedUseCase
import com.garlero.music.domain.usecase.GetGenresUseCase
import com.garlero.music.domain.usecase.SetSongDownloadedUseCase
import com.garlero.music.domain.usecase.apple.GetAppleGenresUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import okhttp3.OkHttpClient

/** A download of a song's audio: [progress] 0..1 until [completed]. */
data class TrackDownloadState(val completed: Boolean, val progress: Float)

/** The music screen's catalogue mode and genres, song downloads and imports. */
@HiltViewModel
class ChooseTrackVM @Inject constructor(
    @ApplicationContext private val context: Context,
    private val files: MusicFilesManager,
    private val getGenres: GetGenresUseCase,
    private val setSongDownloaded: SetSongDownloadedUseCase,
    private val customSongDownloaded: CustomSongDownloadedUseCase,
    private val getAppleGenres: GetAppleGenresUseCase,
    private val okHttpClient: OkHttpClient
) : ViewModel() {
    /**
     * A MutableStateFlow ignores a value equal to its current one, so choosing the current mode
     * again neither reloads nor retries the genres.
     */
    private val mode = MutableStateFlow(MusicMode.SIDLY)
    private val _musicMode = MutableLiveData(MusicMode.SIDLY)
    val musicMode: LiveData<MusicMode> = _musicMode

    /** The genres of the current mode's catalogue; empty while loading or when it can't be reached. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val genres: StateFlow<List<GenreEntity>> = mode.flatMapLatest { mode ->
        (if (mode == MusicMode.ITUNES) getAppleGenres() else getGenres())
            .onStart { emit(emptyList()) }
            .catch {
                // catch ends this mode's genre flow after the empty list, so a retry needs a
                // switch to the other mode and back.
                Log.e(TAG, "genres of $mode", it)
                emit(emptyList())
            }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun setMusicMode(mode: MusicMode) {
        this.mode.value = mode
        _musicMode.value = mode
    }

    /** Puts the song's audio on the device, unless it is there already, and keeps the song as cached. */
    fun downloadTrack(song: SongEntity): Flow<TrackDownloadState> = channelFlow {
        val file = files.getFileForSongId(song.id)
        // An existing file counts as already downloaded: only the completed state is sent, but
        // setSongDownloaded still runs.
        if (!file.exists()) {
            // trySend drops a progress update when the channel buffer is full instead of waiting;
            // the completed state below uses send, which waits.
            okHttpClient.downloadAudio(song.url.orEmpty(), file) { trySend(TrackDownloadState(false, it)) }
        }
        setSongDownloaded(song)
        send(TrackDownloadState(true, 1f))
    }

    /** Copies the audio at [uri] into song [name]'s file and keeps it as a CUSTOM song with its duration. */
    fun getCustomSongEntity(name: String, uri: Uri): Flow<SongEntity?> = flow {
        val file = files.getFileForSongId(name)
        val input = context.contentResolver.openInputStream(uri)
        // When no stream can be opened, the flow emits null and writes no file.
        if (input == null) {
            emit(null)
            return@flow
        }
        // The copy overwrites any earlier file with this name, and it must finish before
        // WavFile.durationMs reads the file.
        input.use { file.outputStream().use { out -> it.copyTo(out) } }
        val song = SongEntity(
            id = name, title = displayName(uri) ?: name, cached = true, durationMs = WavFile.durationMs(file),
            songSource = SongSource.CUSTOM
        )
        // customSongDownloaded has returned before the collector receives the song.
        customSongDownloaded(song)
        emit(song)
    }.flowOn(Dispatchers.IO)

    private fun displayName(uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            // Strips only the last extension, so "my.beat.wav" gives "my.beat" and a name without
            // a dot stays whole; a null cursor or no row gives null, and the title then falls back
            // to the name.
            if (it.moveToFirst()) it.getString(0)?.substringBeforeLast('.') else null
        }

    companion object {
        private const val TAG = "ChooseTrackVM"
    }
}
