package com.ixnerex.commonandroid.utils

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

private const val BOOLEAN_PREFS = "common_preferences"

private val Context.commonDataStore: DataStore<Preferences> by preferencesDataStore("common_datastore")

private fun Context.booleanPrefs() =
    applicationContext.getSharedPreferences(BOOLEAN_PREFS, Context.MODE_PRIVATE)

/** A stored flag; [default] until it has been saved. Readable from composition. */
fun readBoolean(ctx: Context, key: String, default: Boolean): Boolean =
    ctx.booleanPrefs().getBoolean(key, default)

fun saveBoolean(ctx: Context, key: String, value: Boolean) {
    ctx.booleanPrefs().edit().putBoolean(key, value).apply()
}

/** The same flags as [readBoolean]/[saveBoolean], off the main thread. */
suspend fun Context.readBoolean(key: String, default: Boolean = false): Boolean =
    withContext(Dispatchers.IO) { readBoolean(this@readBoolean, key, default) }

suspend fun Context.saveBoolean(key: String, value: Boolean) =
    withContext(Dispatchers.IO) { booleanPrefs().edit().putBoolean(key, value).commit() }

/**
 * A flag as Compose state: it starts from the stored value and, when [persist] is set, every
 * change is stored under [key].
 */
@Composable
fun rememberBooleanPreference(key: String, default: Boolean, persist: Boolean = true): MutableState<Boolean> {
    val context = LocalContext.current
    return remember(key) {
        PreferenceState(mutableStateOf(readBoolean(context, key, default))) {
            if (persist) saveBoolean(context, key, it)
        }
    }
}

private class PreferenceState(
    private val state: MutableState<Boolean>,
    private val onSet: (Boolean) -> Unit,
) : MutableState<Boolean> by state {
    override var value: Boolean
        get() = state.value
        set(v) {
            state.value = v
            onSet(v)
        }
}

/** The value stored under [key] (DataStore), or [default], as it changes. */
fun <T> Context.getValue(key: Preferences.Key<T>, default: T): Flow<T> =
    commonDataStore.data.map { it[key] ?: default }

suspend fun <T> Context.save(key: Preferences.Key<T>, value: T) {
    commonDataStore.edit { it[key] = value }
}
