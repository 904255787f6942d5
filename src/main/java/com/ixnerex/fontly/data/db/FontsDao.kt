/*
 * Declares the queries on FontEntity: an insert that replaces rows by id, one-shot and observed
 * reads, and updates to the single columns starred and lastUsed. replaceFonts is the path for a
 * fresh server list. It reads the stored rows, copies each matching id's starred and lastUsed onto
 * the incoming font and inserts the result, all in one transaction.
 */
package com.ixnerex.fontly.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixnerex.fontly.core.entity.FontEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface FontsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFonts(fonts: List<FontEntity>)

    @Query("SELECT * FROM FontEntity")
    suspend fun getFontsOnce(): List<FontEntity>

    /**
     * Stores the server's list, keeping each font's starred state and last use.
     */
    @Transaction
    suspend fun replaceFonts(fonts: List<FontEntity>) {
        // Ids that are stored but missing from the new list are left in the table, because only
        // inserts follow. New ids keep the incoming flags.
        val stored = getFontsOnce().associateBy { it.id }
        insertFonts(fonts.map { f ->
            stored[f.id]?.let { f.copy(starred = it.starred, lastUsed = it.lastUsed) } ?: f
        })
    }

    @Query("SELECT * FROM FontEntity ORDER BY id")
    fun getFonts(): Flow<List<FontEntity>>

    @Query("SELECT * FROM FontEntity WHERE id = :id")
    fun getFont(id: Int): Flow<FontEntity?>

    @Query("SELECT * FROM FontEntity WHERE id = :id")
    suspend fun getFontOnce(id: Int): FontEntity?

    @Query("UPDATE FontEntity SET starred = :starred WHERE id = :id")
    suspend fun changeStarredState(id: Int, starred: Boolean)

    @Query("UPDATE FontEntity SET lastUsed = :time WHERE id = :id")
    suspend fun setLastUsed(id: Int, time: Long)
}
