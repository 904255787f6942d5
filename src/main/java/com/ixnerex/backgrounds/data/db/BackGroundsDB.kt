/*
 * Declares the Room database over the collection and image tables, at schema version 1, with one
 * DAO.
 */
package com.ixnerex.backgrounds.data.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [BackgroundCollectionEntity::class, BackgroundEntity::class], version = 1, exportSchema = false)
abstract class BackGroundsDB : RoomDatabase() {
    abstract fun backgroundDao(): BackgroundDao
}
