package com.garlero.staticsticker.core.repo

import com.garlero.staticsticker.core.entity.StickerCategoryEntity
import com.garlero.staticsticker.core.entity.StickerEntity
import kotlinx.coroutines.flow.Flow

/** The sticker catalogue: fetched from the server once per run, kept in the database with the stars. */
interface StickerContentRepo {
    fun getStickerCategories(): Flow<List<StickerCategoryEntity>>

    fun getFavouriteStickerCategories(): Flow<List<StickerCategoryEntity>>

    fun getStickerCategory(id: Int): Flow<StickerCategoryEntity?>

    fun getStickersForCategory(categoryId: Int): Flow<List<StickerEntity>>

    fun getStickerById(id: Int): Flow<StickerEntity?>

    suspend fun changeStarredState(categoryId: Int, starred: Boolean)

    suspend fun stickerUsed(id: Int)
}
