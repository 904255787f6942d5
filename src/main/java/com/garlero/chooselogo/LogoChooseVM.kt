package com.garlero.chooselogo

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import javax.inject.Inject

/**
 * The user's logos: images picked once from the device and kept in the app's files, newest
 * first, so that they can be put on the stage again.
 */
@HiltViewModel
class LogoChooseVM @Inject constructor(private val app: Application) : AndroidViewModel(app) {
    private val logosDir: File get() = File(app.filesDir, "logos").apply { mkdirs() }

    private val _logos = MutableStateFlow(readLogos())
    val logos: StateFlow<List<File>> = _logos.asStateFlow()

    private fun readLogos() = logosDir.listFiles().orEmpty().sortedByDescending { it.name }

    /** Copies the image at [uri] into the logos; throws IOException when it can't be read. */
    suspend fun addLogo(uri: Uri): File = withContext(Dispatchers.IO) {
        val file = File(logosDir, "logo_${System.currentTimeMillis()}")
        val input = app.contentResolver.openInputStream(uri) ?: throw IOException("can't open $uri")
        input.use { inp -> file.outputStream().use { inp.copyTo(it) } }
        _logos.value = readLogos()
        file
    }
}
