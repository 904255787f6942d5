/*
 * Stores the chooser's last source tab by its enum name in a private SharedPreferences file and
 * reads it back.
 */
package com.garlero.choosemedia

import android.content.Context
import com.garlero.choosemedia.ui.ChooseMediaType

/** The chooser's settings, kept in the app's preferences. */
class ChooseMediaSettingsRepo(context: Context) {
    private val prefs = context.getSharedPreferences("choose_media_settings", Context.MODE_PRIVATE)

    /**
     * A missing key or a stored name that no entry has gives null.
     */
    fun getLastMediaType(): ChooseMediaType? =
        prefs.getString(LAST_TYPE, null)?.let { name -> ChooseMediaType.entries.firstOrNull { it.name == name } }

    fun setLastMediaType(type: ChooseMediaType) = prefs.edit().putString(LAST_TYPE, type.name).apply()

    private companion object {
        const val LAST_TYPE = "last_media_type"
    }
}
