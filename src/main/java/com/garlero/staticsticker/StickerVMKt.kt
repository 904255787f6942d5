/*
 * Saves a map of tint colours keyed by Int as one JSON string under a string preferences key. It
 * reads that string back as a flow and turns each stored value into a map.
 */
package com.garlero.staticsticker

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garlero.engine.model.GradientColor
import com.ixnerex.commonandroid.utils.getValue
import com.ixnerex.commonandroid.utils.save
import kotlinx.coroutines.flow.map

private const val cachedTintColorKey = "cachedTintColorKey"

internal fun getCachedTintColor(context: Context) =
    context.getValue(stringPreferencesKey(cachedTintColorKey), "").map {
        if (it.isNotBlank()) {
            try {
                // The TypeToken keeps the generic Map<Int, GradientColor> type, so Gson converts
                // the JSON object's string keys back to Int.
                val type = object : TypeToken<Map<Int, GradientColor>>() {}.type
                Gson().fromJson<Map<Int, GradientColor>>(it, type)
            } catch (e: Exception) {
                // Malformed JSON falls back to an empty map instead of failing the flow.
                emptyMap()
            }
        } else emptyMap()
    }

internal suspend fun setCachedTintColor(context: Context, map: Map<Int, GradientColor>) {
    // Replaces the whole stored string, so callers must pass the complete map.
    context.save(stringPreferencesKey(cachedTintColorKey), Gson().toJson(map))
}
