/*
 * Reads and writes templates, tags and the tag-to-template links. Writes are suspend calls, and
 * the Flow reads emit again whenever Room sees their tables change. Because inserts replace rows
 * on key conflict, replaceTemplates first reads the favourite ids and copies them onto the
 * incoming rows. updateConnections swaps the whole link table in one transaction.
 */
package com.garlero.reely.data.appwrite.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garlero.reely.data.appwrite.entity.TagDbEntity
import com.garlero.reely.data.appwrite.entity.TagTemplateCrossRef
import com.garlero.reely.data.appwrite.entity.TagWithTemplates
import com.garlero.reely.data.appwrite.entity.TemplateDbEntity
import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort
import kotlinx.coroutines.flow.Flow

@Dao
interface TemplatesDao {
    /**
     * REPLACE deletes the clashing row before inserting, so every column, isFavourite included,
     * takes the incoming value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTemplates(templates: List<TemplateDbEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTags(tags: List<TagDbEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTagToTemplates(tagToTemplates: List<TagTemplateCrossRef>)

    @Query("UPDATE TemplateDbEntity SET isFavourite = :isFavourite where templateId == :templateId")
    suspend fun changeFavouriteStateForTemplate(
        templateId: String,
        isFavourite: Boolean
    )

    @Query("DELETE FROM TagTemplateCrossRef")
    suspend fun deleteAllConnections()

    @Transaction
    suspend fun updateConnections(tagToTemplates: List<TagTemplateCrossRef>) {
        // Links missing from the new list are dropped, and the transaction undoes the delete if
        // the insert fails.
        deleteAllConnections()
        insertTagToTemplates(tagToTemplates)
    }

    @Transaction
    suspend fun replaceTemplates(templates: List<TemplateDbEntity>) {
        // Example: stored A is a favourite and incoming A says false, so the copy sets it to true.
        // Templates left out of the list stay as they are.
        val favourites = getFavouriteTemplateIds()
        insertTemplates(templates.map { it.copy(isFavourite = favourites.contains(it.templateId)) })
    }

    @Query("SELECT templateId FROM TemplateDbEntity where isFavourite = :isFavourite")
    fun getFavouriteTemplateIds(isFavourite: Boolean = true): List<String>

    @Query("SELECT * FROM TemplateDbEntityShort where isFavourite = :isFavourite")
    fun getFavouriteTemplates(isFavourite: Boolean = true): Flow<List<TemplateDbEntityShort>>

    @Query("SELECT * FROM TemplateDbEntityShort where templateId IN (:ids)")
    fun getTemplatesByIds(ids: List<String>): Flow<List<TemplateDbEntityShort>>

    /**
     * Sorted newest first by createdAt; in SQLite a negative count means no limit.
     */
    @Query("SELECT * FROM TemplateDbEntityShort order by createdAt DESC limit :count")
    fun getNewTemplates(count: Int): Flow<List<TemplateDbEntityShort>>

    @Query("SELECT * FROM TagDbEntity")
    fun getTags(): Flow<List<TagDbEntity>>

    /**
     * An unknown tagId gives null.
     */
    @Query("SELECT * FROM TagDbEntity where tag = :tagId")
    fun getTag(tagId: String): Flow<TagDbEntity?>

    /**
     * Without ORDER BY, SQLite decides which row comes back; returns null when there are no tags.
     */
    @Transaction
    @Query("SELECT * FROM TagDbEntity limit 1")
    suspend fun getOneTag(): TagDbEntity?

    @Transaction
    @Query("SELECT * FROM TagDbEntity")
    fun getTagWithTemplates(): Flow<List<TagWithTemplates>>

    @Transaction
    @Query("SELECT * FROM TagDbEntity WHERE tag = :tag")
    fun getTagWithTemplates(tag: String): Flow<TagWithTemplates?>

    /**
     * Returns null for an unknown id and reads the full table, not the short view.
     */
    @Query("SELECT * FROM TemplateDbEntity WHERE templateId = :templateId")
    fun getTemplate(templateId: String): Flow<TemplateDbEntity?>
}
