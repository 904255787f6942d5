/*
 * Turns the list fields that Room stores (strings, doubles, ints and LayerDtoItem) into JSON text
 * and back, with one converter pair for each element type. Each pair depends on Gson writing a
 * JSON array that the matching parser then reads.
 */
package com.garlero.reely.data.appwrite.entity

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.garlero.reely.data.appwrite.api.LayerDtoItem

class TemplateTypeConverter {

    @TypeConverter
    fun toJsonString(list: List<String>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun toList(data: String): List<String> {
        // Parses into an array class, which keeps the element type that a plain List class would
        // lose to erasure, and then copies the result to a List.
        return Gson().fromJson(data, Array<String>::class.java).toList()
    }

    @TypeConverter
    fun doubleListToJsonString(list: List<Double>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun toListDouble(data: String): List<Double> {
        return Gson().fromJson(data, Array<Double>::class.java).toList()
    }

    @TypeConverter
    fun layersToJsonString(
        presets: List<LayerDtoItem>
    ): String {
        return Gson().toJson(presets)
    }

    @TypeConverter
    fun toLayers(
        data: String
    ): List<LayerDtoItem> {
        // Uses the same array-then-list parsing as toList, here for LayerDtoItem objects.
        return Gson().fromJson(data, Array<LayerDtoItem>::class.java).toList()
    }

    @TypeConverter
    fun intListToJsonString(list: List<Int>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun toListInt(data: String): List<Int> {
        return Gson().fromJson(data, Array<Int>::class.java).toList()
    }
}
