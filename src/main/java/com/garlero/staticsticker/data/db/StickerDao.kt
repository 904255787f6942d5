/*
 * Room access to the category and sticker tables. Bulk inserts overwrite rows that have the same
 * id. Flows emit the rows sorted by position and emit again when their table changes. Point
 * updates set a star or a last-used time. replaceCatalogue reads the stars and then inserts the
 * server data.
 */
package com.garlero.staticsticker.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garlero.staticsticker.core.entity.StickerCategoryEntity
import com.garlero.staticsticker.core.entity.StickerEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface StickerDao {
    /**
     * With REPLACE, an incoming category overwrites the whole stored row, isFavourite included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<StickerCategoryEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStickers(stickers: List<StickerEntity>)

    @Query("SELECT id FROM StickerCategoryEntity WHERE isFavourite = 1")
    suspend fun getFavouriteIds(): List<Int>

    /** Stores the server's catalogue, keeping the user's stars. */
    @Transaction
    suspend fun replaceCatalogue(categories: List<StickerCategoryEntity>, stickers: List<StickerEntity>) {
        // The stars are read before the insert because the insert would reset them. For example,
        // if stored 1 is starred and 2 is not, and the server sends 1, 2 and 3, then 1 stays
        // starred while 2 and 3 are unstarred.
        val favourites = getFavouriteIds().toSet()
        insertCategories(categories.map { it.copy(isFavourite = it.id in favourites) })
        // These calls only insert or replace, so a category or sticker missing from the new lists
        // keeps its old row.
        insertStickers(stickers)
    }

    @Query("SELECT * FROM StickerCategoryEntity ORDER BY position")
    fun getCategories(): Flow<List<StickerCategoryEntity>>

    @Query("SELECT * FROM StickerCategoryEntity WHERE isFavourite = 1 ORDER BY position")
    fun getFavouriteCategories(): Flow<List<StickerCategoryEntity>>

    /**
     * Emits null while no row has this id.
     */
    @Query("SELECT * FROM StickerCategoryEntity WHERE id = :id")
    fun getCategory(id: Int): Flow<StickerCategoryEntity?>

    @Query("SELECT * FROM StickerEntity WHERE categoryId = :categoryId ORDER BY position")
    fun getStickers(categoryId: Int): Flow<List<StickerEntity>>

    @Query("SELECT * FROM StickerEntity WHERE id = :id")
    fun getSticker(id: Int): Flow<StickerEntity?>

    @Query("UPDATE StickerCategoryEntity SET isFavourite = :favourite WHERE id = :id")
    suspend fun setFavourite(id: Int, favourite: Boolean)

    @Query("UPDATE StickerEntity SET lastUsed = :time WHERE id = :id")
    suspend fun setLastUsed(id: Int, time: Long)
}
