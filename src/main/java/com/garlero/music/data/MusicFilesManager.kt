package com.garlero.music.data

import android.content.Context
import java.io.File

/** Where the audio of each song is kept on the device. */
class MusicFilesManager(context: Context) {
    private val dir = File(context.filesDir, "music")

    /** The file of song [id]; it exists once the song's audio is on the device. */
    fun getFileForSongId(id: String): File {
        dir.mkdirs()
        return File(dir, id)
    }
}
