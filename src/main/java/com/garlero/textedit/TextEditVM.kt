package com.garlero.textedit

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModel
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.StageLabel
import com.ixnerex.fontly.FontsVM
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull

/**
 * The label TextEditScreen edits. It lives on a stage of its own, so the editor's stage only
 * sees it when Done hands it over. [icon] is set while the label is the text of a watermark.
 */
@HiltViewModel
class TextEditVM @Inject constructor(
    @ApplicationContext context: Context,
    @Named("software") stickerLoader: StickerLoader,
) : ViewModel() {

    private val stage = Stage()

    private val target = MutableStateFlow<StageLabel?>(null)
    val targetStageLabel: Flow<StageLabel> = target.filterNotNull()

    private val _icon = MutableStateFlow<Int?>(null)
    val icon: StateFlow<Int?> = _icon.asStateFlow()

    /**
     * Edits [label] (the editor passes a copy of a stage label); the label is no watermark text.
     */
    fun setTarget(label: StageLabel) {
        _icon.value = null
        put(label)
    }

    fun createLabelAndSetTarget(fontFile: File) {
        setTarget(newLabel(fontFile))
    }

    fun createWaterMarkAndSetTarget(fontFile: File, @DrawableRes iconRes: Int) {
        put(newLabel(fontFile))
        _icon.value = iconRes
    }

    /**
     * A new label in the default font. Without a default font or its file, the label in edit
     * stays as it was.
     */
    suspend fun createNewLabel(fontsVM: FontsVM) {
        val font = fontsVM.defaultFont().firstOrNull() ?: return
        fontsVM.getFontFile(font.id)?.let { createLabelAndSetTarget(it) }
    }

    /**
     * The typed text. Lines the text field wrapped (the same characters) are kept.
     */
    fun onTextChanged(text: String) {
        val label = target.value ?: return
        if (label.textLines.joinToString("") != text.replace("\n", "")) {
            label.textLines = text.split("\n")
            stage.centerElement(label)
        }
    }

    fun onConfigChanged(config: TextEditorConfig) {
        val label = target.value ?: return
        label.setTextSize(config.textSize)
        label.letterSpacing = config.letterSpacing
        label.lineSpacing = config.lineSpacing
        label.setStrokeWidth(config.strokeWidth)
        if (config.typefacePath.isNotEmpty() && config.typefacePath != label.typeFacePath) {
            label.typeFacePath = config.typefacePath
        }
        stage.centerElement(label)
    }

    private fun newLabel(fontFile: File) = StageLabel().apply {
        typeFacePath = fontFile.absolutePath
    }

    private fun put(label: StageLabel) {
        target.value?.let { stage.removeElement(it) }
        stage.addElement(label, showHelper = false)
        target.value = label
    }
}

/**
 * The label settings TextEditScreen sends on each change: size and spacing in stage units.
 */
data class TextEditorConfig(
    val textSize: Float,
    val letterSpacing: Float,
    val lineSpacing: Int,
    val strokeWidth: Float,
    val typefacePath: String,
)
