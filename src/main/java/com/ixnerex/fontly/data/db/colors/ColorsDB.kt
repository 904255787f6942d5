/*
 * Declares the Room database that holds the ColorEntity table at schema version 1 and exposes
 * ColorsDao.
 */
package com.ixnerex.fontly.data.db.colors

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [ColorEntity::class], version = 1, exportSchema = false)
abstract class ColorsDB : RoomDatabase() {
    abstract fun colorsDao(): ColorsDao
}
