package com.garlero.music.core.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Where a song comes from: the app's own catalogue, the Apple catalogue, or a file of the user. */
enum class SongSource { SIDLY, ITUNES, CUSTOM }

/**
 * A song of either catalogue or an imported file. [cached] is true once its audio is in
 * MusicFilesManager.getFileForSongId(id); [url] is the audio to download.
 */
@Entity
data class SongEntity(
    @PrimaryKey val id: String,
    val title: String,
    val cached: Boolean = false,
    val artist: String = "",
    val durationMs: Int = 0,
    val artWork: String? = null,
    /** Place in its catalogue list. */
    val position: Int = 0,
    val isExplicit: Boolean = false,
    val url: String? = null,
    val genre: String? = null,
    val viewUrl: String? = null,
    val songSource: SongSource = SongSource.SIDLY,
) {
    /** The Apple catalogue's form. */
    constructor(
        id: String,
        artistName: String?,
        previewURL: String,
        artworkURL: String,
        duration: Double,
        trackName: String?,
        viewUrl: String?,
        isExplicit: Boolean,
        genre: String?,
        source: SongSource
    ) : this(
        id = id, title = trackName ?: "", artist = artistName ?: "", durationMs = (duration * 1000).toInt(),
        artWork = artworkURL, isExplicit = isExplicit, url = previewURL, genre = genre, viewUrl = viewUrl,
        songSource = source
    )

    /** The form with a local path: a song whose audio is already on the device. */
    constructor(
        uid: String,
        trackId: String,
        url: String,
        title: String,
        duration: Number,
        artworkUrl: String,
        artist: String,
        isRemoved: Boolean,
        localPath: String?,
        source: SongSource
    ) : this(
        id = uid.ifEmpty { trackId }, title = title, cached = localPath != null, artist = artist,
        durationMs = (duration.toDouble() * 1000).toInt(), artWork = artworkUrl, url = url, songSource = source
    )

    /** Seconds. */
    val duration: Double get() = durationMs / 1000.0

    /** Seconds. */
    val length: Double get() = duration
}
