/*
 * Stores a MovieContext as a JSON string of its clips only and rebuilds a fresh MovieContext from
 * that list on read.
 */
package com.garlero.reely.data.projects.db

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.garlero.reely.ui.editor.model.MovieContext
import com.garlero.reely.ui.editor.model.ReelyClip
import com.garlero.reely.ui.editor.model.movieContextSerializerModule
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@ProvidedTypeConverter
class ReelyConverters {

    @TypeConverter
    fun movieContextToString(value: MovieContext?): String {
        return if (value != null) {
            Json.encodeToString(value.clips)
        } else ""
    }


    @TypeConverter
    fun stringToMovieContext(value: String?): MovieContext {
        val json = Json{
            serializersModule = movieContextSerializerModule
        }
        val clips = json.decodeFromString<List<ReelyClip>>(value ?: "")
        // All other MovieContext state starts from its defaults; clips are swapped in before
        // setStates is called.
        return MovieContext().also {
            it.clips.clear()
            it.clips.addAll(clips)
            it.setStates()
        }
    }
}
