package com.ixnerex.fontly.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject

private val Context.customFontsStore by preferencesDataStore(name = "custom_fonts")

private val customFontsKey = stringPreferencesKey("custom_fonts")

/** A font file the user added; its id is negative so it never meets a server font's id. */
data class CustomFont(val id: Int, val name: String, val path: String)

/** Keeps the list of the user's own fonts (the files are in FilesManager.customFontsDir). */
class CustomFontSettingsRepo @Inject constructor(@ApplicationContext private val context: Context) {
    private val gson = Gson()
    private val listType = object : TypeToken<List<CustomFont>>() {}.type

    val customFonts: Flow<List<CustomFont>> = context.customFontsStore.data.map { prefs ->
        prefs[customFontsKey]?.let { gson.fromJson<List<CustomFont>>(it, listType) } ?: emptyList()
    }

    /** Adds a font and returns it with its new id. */
    suspend fun addCustomFont(name: String, path: String): CustomFont {
        lateinit var added: CustomFont
        context.customFontsStore.edit { prefs ->
            val list = prefs[customFontsKey]?.let { gson.fromJson<List<CustomFont>>(it, listType) } ?: emptyList()
            added = CustomFont((list.minOfOrNull { it.id } ?: 0) - 1, name, path)
            prefs[customFontsKey] = gson.toJson(list + added)
        }
        return added
    }
}
