package com.ixnerex.fontly

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.fontly.core.entity.FontEntity
import com.ixnerex.fontly.core.entity.FontState
import com.ixnerex.fontly.core.entity.defaultFontEntity
import com.ixnerex.fontly.core.repo.FontsContentRepo
import com.ixnerex.templateui.OfflineStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.io.File
import javax.inject.Inject

/** The fonts for the text editor's font tabs, and the font files the labels use. */
@HiltViewModel
class FontsVM @Inject constructor(
    @ApplicationContext context: Context,
    private val repo: FontsContentRepo,
) : AndroidViewModel(context.applicationContext as Application) {

    val fonts: StateFlow<List<FontEntity>> =
        repo.getFonts().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The ART tab: the fonts without colours. */
    val artFonts: Flow<List<FontEntity>> = fonts.map { list -> list.filter { !it.hasColors } }

    /** The CALLIGRAPHY tab: the colour fonts. */
    val calligraphyFonts: Flow<List<FontEntity>> = fonts.map { list -> list.filter { it.hasColors } }

    val starredFonts: Flow<List<FontEntity>> = fonts.map { list -> list.filter { it.starred } }

    val customFonts: Flow<List<FontEntity>> = repo.getCustomFonts()

    /** The server's default font, else its first; null while none is known. */
    fun defaultFont(): Flow<FontEntity?> = repo.getFonts().map { list ->
        list.find { it.id == defaultFontEntity.id } ?: list.firstOrNull()
    }

    suspend fun getFontFile(id: Int): File? = repo.getFontFile(id)

    suspend fun findFontIdByPath(path: String): Int? = repo.findFontIdByPath(path)

    fun fontFlow(id: Int): Flow<FontState> = repo.getFont(id).map { font ->
        // Only a font already on the device gives its file here; fontFlow never downloads.
        FontState(font, font?.takeIf { it.offlineStatus == OfflineStatus.DOWNLOADED }?.let { repo.getFontFile(it.id) })
    }

    fun fontUsed(id: Int) {
        viewModelScope.launch { repo.fontUsed(id) }
    }

    fun changeStarredState(id: Int, starred: Boolean) {
        viewModelScope.launch { repo.changeStarredState(id, starred) }
    }

    fun addCustomFont(uri: Uri, name: String, onAdded: (FontEntity?) -> Unit = {}) {
        viewModelScope.launch { onAdded(repo.addCustomFont(uri, name)) }
    }
}
