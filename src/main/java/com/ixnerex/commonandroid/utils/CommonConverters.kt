package com.ixnerex.commonandroid.utils

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.garlero.engine.compilation.AudioConfig
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.templates.StageTemplateSerializer
import com.google.gson.Gson

/**
 * Room columns for a project's stage and audio settings. A stage is rebuilt with the loaders:
 * catalogue stickers through [uriLoader], the user's pictures through [softwareLoader], watermark
 * icons through [resourceDrawableLoader].
 */
@ProvidedTypeConverter
class CommonConverters(
    private val uriLoader: StickerLoader,
    private val softwareLoader: StickerLoader,
    private val resourceDrawableLoader: ResourceDrawableLoader
) {
    private val gson = Gson()

    @TypeConverter
    fun stageToString(value: Stage?): String? = value?.let { StageTemplateSerializer.serializeStage(it) }

    @TypeConverter
    fun stringToStage(value: String?): Stage? = value?.let {
        StageTemplateSerializer.deserializeStage(it, uriLoader, softwareLoader, resourceDrawableLoader)
    }

    @TypeConverter
    fun audioConfigToString(value: AudioConfig): String = gson.toJson(value)

    @TypeConverter
    fun stringToAudioConfig(value: String): AudioConfig = gson.fromJson(value, AudioConfig::class.java)
}
