/*
 * Declares the ColorEntity queries: a batch insert that overwrites rows with the same id, and a
 * list sorted by id that emits again whenever the table changes.
 */
package com.ixnerex.fontly.data.db.colors

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ColorsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertColors(colors: List<ColorEntity>)

    @Query("SELECT * FROM ColorEntity ORDER BY id")
    fun getColors(): Flow<List<ColorEntity>>
}
