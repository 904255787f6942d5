package com.ixnerex.fontly.core.repo

import android.net.Uri
import com.ixnerex.fontly.core.entity.FontEntity
import kotlinx.coroutines.flow.Flow
import java.io.File

interface FontsContentRepo {
    /** The server's fonts (fetched once per run, then kept in the database). */
    fun getFonts(): Flow<List<FontEntity>>

    /** The fonts the user added. */
    fun getCustomFonts(): Flow<List<FontEntity>>

    fun getFont(id: Int): Flow<FontEntity?>

    /** The font's file, downloaded first if it isn't on the device yet; null if it can't be had. */
    suspend fun getFontFile(id: Int): File?

    /** The id of the font whose file is at [path], or null. */
    suspend fun findFontIdByPath(path: String): Int?

    suspend fun changeStarredState(id: Int, starred: Boolean)

    suspend fun fontUsed(id: Int)

    /** Copies a font file the user picked into the app and adds it to the custom fonts. */
    suspend fun addCustomFont(uri: Uri, name: String): FontEntity?
}
