/*
 * Serves background collections from the local database after at most one successful server
 * refresh per repository instance. A failed fetch is logged and the stored rows are shown, and
 * there may be none; the next collection of the flow tries the fetch again.
 */
package com.ixnerex.backgrounds.data.repo

import android.util.Log
import com.ixnerex.backgrounds.core.BackgroundCollection
import com.ixnerex.backgrounds.core.BackgroundContentRepo
import com.ixnerex.backgrounds.data.api.BackgroundApi
import com.ixnerex.backgrounds.data.api.toEntity
import com.ixnerex.backgrounds.data.db.BackgroundDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Inject

class BackgroundContentRepoImpl @Inject constructor(
    private val api: BackgroundApi,
    private val dao: BackgroundDao,
) : BackgroundContentRepo {
    private val refreshLock = Mutex()
    private var refreshed = false

    /**
     * The lock makes concurrent collectors wait for a single fetch instead of each starting their
     * own.
     */
    private suspend fun refresh() = refreshLock.withLock {
        if (refreshed) return@withLock
        try {
            val collections = api.getCollections()
            // Positions are list indexes: collections A (images x, y) and B (image z) give A 0, B
            // 1, and x 0, y 1 under A and z 0 under B.
            dao.replaceAll(
                collections.mapIndexed { i, c -> c.toEntity(i) },
                collections.flatMap { c -> c.images.mapIndexed { i, b -> b.toEntity(c.id, i) } }
            )
            refreshed = true
        } catch (e: Exception) {
            Log.w("BackgroundContentRepo", "backgrounds not loaded: $e")
        }
    }

    override fun getCollections(): Flow<List<BackgroundCollection>> = flow {
        refresh()
        // combine emits once both tables have emitted and again on every change; a collection with
        // no images gets an empty list.
        emitAll(combine(dao.getCollections(), dao.getBackgrounds()) { collections, backgrounds ->
            val byCollection = backgrounds.groupBy { it.collectionId }
            collections.map { BackgroundCollection(it, byCollection[it.id].orEmpty()) }
        })
    }
}
