/*
 * Prepares the video and audio a template needs before a project opens, and publishes them through
 * state flows. prepareResourcesForTemplate first clears the flows and sets the template id. It
 * then gets the video from the AppwriteRepo cache. For audio, it either reuses an existing song
 * file, adding a database row if one is missing, or extracts the video's audio track with
 * Transform and registers it as a custom song. preloadTemplates only warms the same cache, and the
 * companion helpers give both audio paths the same song id and duration.
 */
package com.garlero.reely.ui.templates

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.garlero.engine.codec.Transform
import com.garlero.music.core.IxnerexMusicRepo
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.core.entity.SongSource
import com.garlero.music.data.MusicFilesManager
import com.garlero.reely.data.appwrite.AppwriteRepo
import com.garlero.reely.data.appwrite.entity.TemplateDbEntity
import com.ixnerex.fontly.data.FilesManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CreateProjectVM @Inject constructor(
    val filesManager: FilesManager,
    @ApplicationContext val context: Context,
    private val musicFilesManager: MusicFilesManager,
    private val musicRepo: IxnerexMusicRepo,
    private val appwriteRepo: AppwriteRepo
): ViewModel() {

    /**
     * Id of the template being prepared; it is set before the video is fetched, so observers can
     * see it while the file flows are still null.
     */
    private val _targetTemplateId = MutableStateFlow<String?>(null)
    val targetTemplateId: StateFlow<String?> = _targetTemplateId

    private val _videoFileStateFlow = MutableStateFlow<File?>(null)
    val videoFileStateFlow: StateFlow<File?> = _videoFileStateFlow

    private val _audioFileStateFlow = MutableStateFlow<File?>(null)
    val audioFileStateFlow: StateFlow<File?> = _audioFileStateFlow

    /**
     * Returns false only when the cached video can't be obtained; an existing, extracted or
     * missing audio track all lead to true.
     */
    suspend fun prepareResourcesForTemplate(templateDb: TemplateDbEntity): Boolean {
        // Clearing the flows before setting the new id keeps a previous template's files from
        // being seen next to the new id.
        _targetTemplateId.value = null
        _videoFileStateFlow.value = null
        _audioFileStateFlow.value = null
        _targetTemplateId.value = templateDb.templateId

        // On a null result the id stays set while the video flow stays null.
        val videoFile = appwriteRepo.getCachedFile(templateDb.videoId) ?: return false
        Log.d(TAG, "prepareAudioForTemplate: videoFile = $videoFile")
        _videoFileStateFlow.value = videoFile

        // The id is fixed for each template ("t42" gives "reely_t42"), so later calls find the
        // song file made by an earlier call.
        val songId = getSongId(templateDb.templateId)
        val audioFile = musicFilesManager.getFileForSongId(songId)

        // An existing file is never extracted again; only its database row is checked.
        if (audioFile.exists()) {

            val songEntityFromDb = musicRepo.getSongByIdSync(songId)
            if (songEntityFromDb == null) {
                Log.d(TAG, "prepareResourcesForTemplate: file exists but create DB entry for id = $songId")

                val songEntity = createSongEntity(audioFile, songId, templateDb.audioArtist, templateDb.audioTitle)
                musicRepo.customSongDownloaded(songEntity)
            }
        } else {
            // Extract the audio track of the template video into the song file
            val audioItem: MediaItem = MediaItem.Builder()
                .setUri(Uri.fromFile(videoFile))
                .build()

            val audioPath = audioFile.absolutePath
            try {
                // Only IOException is caught here; any other exception from the extraction passes
                // out to the caller.
                withContext(Dispatchers.Main) {
                    Transform.saveAudio(context, audioItem, audioPath, DefaultMediaSourceFactory(context))
                }
            } catch (e: IOException) {
                // A video without an audio track gives no song: the editor then opens without one.
                Log.d(TAG, "prepareResourcesForTemplate: no audio for $songId", e)
                // Removing any partial output keeps a later call from taking the existing-file
                // branch with an unusable file.
                audioFile.delete()
                return true
            }

            // Metadata is read only after extraction has finished, so the duration is that of the
            // written file.
            val songEntity = createSongEntity(audioFile, songId, templateDb.audioArtist, templateDb.audioTitle)

            musicRepo.customSongDownloaded(songEntity)
        }
        // Returns true when the audio file was reused, extracted, or absent from the video.
        return true
    }


    /**
     * Ids are fetched one after another, each fully before the next; the returned files are
     * dropped, so only the cache is filled.
     */
    suspend fun preloadTemplates(fileIds: List<String>) {
        for (id in fileIds) {
            Log.d(TAG, "preloadTemplates: preload $id")
            appwriteRepo.getCachedFile(id)
            Log.d(TAG, "preloadTemplates: preloaded $id")
        }
    }

    companion object {

        const val TAG = "CreateProjectVM"

        /**
         * Shared with the audio path above; the same template id always gives the same song id.
         */
        fun getSongId(templateId: String): String {
            return "reely_$templateId"
        }

        private fun createSongEntity(
            audioFile: File,
            songId: String,
            artistName: String?,
            titleName: String?
        ): SongEntity {
            val retriever = MediaMetadataRetriever()
            // The duration comes back in milliseconds as text, and null becomes 0. For example,
            // "15300" gives 15.3 seconds in the entity. The retriever is released even when the
            // file can't be read.
            val durationMs = try {
                retriever.setDataSource(audioFile.absolutePath)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            } finally {
                retriever.release()
            }
            // A non-numeric duration string throws NumberFormatException from toInt.
            val duration = (durationMs?.toInt() ?: 0)
            // Only the id, artist, title and duration come from the inputs; every other field is a
            // fixed value.
            return SongEntity(
                id = songId,
                artistName = artistName,
                previewURL = "",
                artworkURL = "",
                duration = duration / 1000.0,
                trackName = titleName,
                viewUrl = null,
                isExplicit = false,
                genre = null,
                source = SongSource.CUSTOM
            )
        }

    }
}
