/*
 * Room DAO for stored songs. An insert replaces any row with the same id. A lookup by id comes
 * either as a flow that emits again on table changes or as a single suspend read.
 */
package com.garlero.music.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garlero.music.core.entity.SongEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MusicDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSong(song: SongEntity)

    @Query("SELECT * FROM SongEntity WHERE id = :id")
    fun getSongById(id: String): Flow<SongEntity?>

    @Query("SELECT * FROM SongEntity WHERE id = :id")
    suspend fun getSongByIdSync(id: String): SongEntity?
}
