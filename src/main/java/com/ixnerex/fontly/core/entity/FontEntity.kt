package com.ixnerex.fontly.core.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.ixnerex.templateui.OfflineStatus
import com.ixnerex.templateui.TemplateItemUIData
import java.io.File

/**
 * A font of the fonts server (id > 0) or one the user added (id < 0, see CustomFontSettingsRepo).
 * [hasColors] marks the colour (calligraphy) fonts; [starred] and [lastUsed] are the user's.
 * [offlineStatus] is not stored: the repository sets it from the font file and the downloads.
 */
@Entity
data class FontEntity(
    @PrimaryKey val id: Int,
    val name: String,
    val fileUrl: String = "",
    val hasColors: Boolean = false,
    val starred: Boolean = false,
    val lastUsed: Long = 0,
    @Ignore val offlineStatus: OfflineStatus = OfflineStatus.NOT_DOWNLOADED,
) {
    val isColor: Boolean get() = hasColors

    val isCustom: Boolean get() = id < 0

    fun toTemplateItemUIData() = TemplateItemUIData(
        id = id,
        title = name,
        starred = starred,
        downloadable = !isCustom,
        offlineStatus = offlineStatus
    )
}

/** The server's font that a new label gets. */
const val DEFAULT_FONT_ID = 1

val defaultFontEntity = FontEntity(id = DEFAULT_FONT_ID, name = "Default")

/** A font as fontFlow gives it: the entity (null while unknown) and its file once on the device. */
data class FontState(val entity: FontEntity?, val file: File?)
