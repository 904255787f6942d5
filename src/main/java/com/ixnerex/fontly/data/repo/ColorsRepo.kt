/*
 * Serves the colour list from the Room table, first trying once to store the server's list there.
 * The mutex and the refreshed flag together make concurrent collectors wait, and make later
 * collectors skip the fetch after one success.
 */
package com.ixnerex.fontly.data.repo

import android.util.Log
import com.ixnerex.fontly.data.api.ColorsApi
import com.ixnerex.fontly.data.api.toEntity
import com.ixnerex.fontly.data.db.colors.ColorEntity
import com.ixnerex.fontly.data.db.colors.ColorsDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Inject

/** The colours list: fetched from the server once per run, kept in the database. */
class ColorsRepo @Inject constructor(
    private val dao: ColorsDao,
    private val api: ColorsApi,
) {
    private val refreshLock = Mutex()
    private var refreshed = false

    fun getColors(): Flow<List<ColorEntity>> = flow {
        refreshLock.withLock {
            // The flag is set only after the insert succeeds, so a failed fetch is logged and the
            // next collection tries again. Either way, the stored rows are still emitted.
            if (!refreshed) try {
                dao.insertColors(api.getColors().map { it.toEntity() })
                refreshed = true
            } catch (e: Exception) {
                Log.w("ColorsRepo", "colors not loaded: $e")
            }
        }
        emitAll(dao.getColors())
    }
}
