/*
 * Declares the queries over the two background tables. Inserts overwrite any row with the same id,
 * the deletes empty a whole table, and replaceAll chains them. The two reads are ordered by
 * position and returned as Flows that emit again when their table changes.
 */
package com.ixnerex.backgrounds.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface BackgroundDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCollections(collections: List<BackgroundCollectionEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBackgrounds(backgrounds: List<BackgroundEntity>)

    @Query("DELETE FROM BackgroundCollectionEntity")
    suspend fun deleteCollections()

    @Query("DELETE FROM BackgroundEntity")
    suspend fun deleteBackgrounds()

    /** Swaps the stored collections for the server's, whole. */
    @Transaction
    suspend fun replaceAll(collections: List<BackgroundCollectionEntity>, backgrounds: List<BackgroundEntity>) {
        // Deleting everything first removes any row the server no longer sends; REPLACE inserts
        // alone would leave such rows behind.
        deleteBackgrounds()
        deleteCollections()
        insertCollections(collections)
        insertBackgrounds(backgrounds)
    }

    @Query("SELECT * FROM BackgroundCollectionEntity ORDER BY position")
    fun getCollections(): Flow<List<BackgroundCollectionEntity>>

    @Query("SELECT * FROM BackgroundEntity ORDER BY position")
    fun getBackgrounds(): Flow<List<BackgroundEntity>>
}
