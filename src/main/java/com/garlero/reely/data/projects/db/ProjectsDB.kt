/*
 * Room database at schema version 2 holding only the projects table; both converter classes are
 * declared here so entity fields can be stored.
 */
package com.garlero.reely.data.projects.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.garlero.reely.data.projects.entity.ReelyProjectDbEntity
import com.ixnerex.commonandroid.utils.CommonConverters

@Database(
    entities = [
        ReelyProjectDbEntity::class
    ],
    version = 2
)
@TypeConverters(CommonConverters::class, ReelyConverters::class)
abstract class ProjectsDB: RoomDatabase() {
    abstract fun projectsDao(): ProjectsDao
}
