/*
 * Room database over the template, tag and link tables plus the TemplateDbEntityShort view.
 * TemplateTypeConverter maps column types that Room cannot store directly, and templatesDao gives
 * access to all of it.
 */
package com.garlero.reely.data.appwrite.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.garlero.reely.data.appwrite.entity.TagDbEntity
import com.garlero.reely.data.appwrite.entity.TagTemplateCrossRef
import com.garlero.reely.data.appwrite.entity.TemplateDbEntity
import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort
import com.garlero.reely.data.appwrite.entity.TemplateTypeConverter

/**
 * Any schema change needs this version raised; with exportSchema false, no schema JSON is written.
 */
@Database(entities = [TemplateDbEntity::class, TagDbEntity::class, TagTemplateCrossRef::class], views = [TemplateDbEntityShort::class], version = 12, exportSchema = false)
@TypeConverters(value = [TemplateTypeConverter::class])
abstract class TemplatesDB : RoomDatabase() {
    abstract fun templatesDao(): TemplatesDao
}
