/*
 * Declares the Room database that holds the FontEntity table at schema version 1 and hands out its
 * FontsDao.
 */
package com.ixnerex.fontly.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.ixnerex.fontly.core.entity.FontEntity

@Database(entities = [FontEntity::class], version = 1, exportSchema = false)
abstract class ContentDB : RoomDatabase() {
    abstract fun fontsDao(): FontsDao
}
