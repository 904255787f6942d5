/*
 * Serves the sticker catalogue from the local DAO and fills it from the API before the first read.
 * Each read flow first runs refresh(), then emits the DAO's own flow. refresh() works under a
 * Mutex: it fetches all categories and writes them, with their stickers, in one replaceCatalogue
 * call. On success it sets refreshed, so later reads skip the network. A failure is only logged,
 * so the next collected flow tries again while stored rows are still shown. Writes go straight to
 * the DAO.
 */
package com.garlero.staticsticker.data.repo

import android.util.Log
import com.garlero.staticsticker.core.entity.StickerCategoryEntity
import com.garlero.staticsticker.core.entity.StickerEntity
import com.garlero.staticsticker.core.repo.StickerContentRepo
import com.garlero.staticsticker.data.api.StickersApi
import com.garlero.staticsticker.data.api.toEntity
import com.garlero.staticsticker.data.db.StickerDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Inject

class StickerContentRepoImpl @Inject constructor(
    private val api: StickersApi,
    private val dao: StickerDao,
) : StickerContentRepo {
    /**
     * Concurrent collectors queue here. The second one sees refreshed already true and returns
     * without fetching.
     */
    private val refreshLock = Mutex()
    private var refreshed = false

    private suspend fun refresh() = refreshLock.withLock {
        if (refreshed) return@withLock
        try {
            val categories = api.getCategories()
            // Categories get their position in the response and stickers their position within
            // their category. For example, the third sticker of category id 7 becomes toEntity(7,
            // 2).
            dao.replaceCatalogue(
                categories.mapIndexed { i, c -> c.toEntity(i) },
                categories.flatMap { c -> c.stickers.mapIndexed { i, s -> s.toEntity(c.id, i) } }
            )
            // Set only after the DAO write returns, so a failed fetch or write leaves the next
            // read to retry.
            refreshed = true
        } catch (e: Exception) {
            Log.w("StickerContentRepo", "stickers not loaded: $e")
        }
    }

    /** The database's answer once the catalogue has been fetched (or failed to be). */
    private fun <T> afterRefresh(query: () -> Flow<T>): Flow<T> = flow {
        // Runs when the flow is collected, not when the method is called. Each new collection
        // reaches the lock again.
        refresh()
        emitAll(query())
    }

    override fun getStickerCategories(): Flow<List<StickerCategoryEntity>> = afterRefresh { dao.getCategories() }

    override fun getFavouriteStickerCategories(): Flow<List<StickerCategoryEntity>> =
        afterRefresh { dao.getFavouriteCategories() }

    override fun getStickerCategory(id: Int): Flow<StickerCategoryEntity?> = afterRefresh { dao.getCategory(id) }

    override fun getStickersForCategory(categoryId: Int): Flow<List<StickerEntity>> =
        afterRefresh { dao.getStickers(categoryId) }

    override fun getStickerById(id: Int): Flow<StickerEntity?> = afterRefresh { dao.getSticker(id) }

    override suspend fun changeStarredState(categoryId: Int, starred: Boolean) = dao.setFavourite(categoryId, starred)

    override suspend fun stickerUsed(id: Int) = dao.setLastUsed(id, System.currentTimeMillis())
}
