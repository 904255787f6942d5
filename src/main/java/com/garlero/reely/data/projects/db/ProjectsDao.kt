/*
 * Room DAO for the projects table: reads come back as Flows that emit again when the table
 * changes, while writes are suspend calls.
 */
package com.garlero.reely.data.projects.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garlero.reely.data.projects.entity.ReelyProjectDbEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ProjectsDao {
    @Query("select * from projects_table")
    fun getAll(): Flow<List<ReelyProjectDbEntity>>

    @Query("select * from projects_table where id = :id")
    fun getById(id: String): Flow<ReelyProjectDbEntity?>

    /**
     * A project whose id already exists overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(project: ReelyProjectDbEntity)

    @Query("delete from projects_table where id = :id")
    suspend fun delete(id: String)

    /**
     * The timestamp default is taken at each call; an unknown id updates no rows.
     */
    @Query("update projects_table set title = :name, modifyTimeStamp = :timestamp where id = :id")
    suspend fun rename(id: String, name: String, timestamp: Long = System.currentTimeMillis())
}
