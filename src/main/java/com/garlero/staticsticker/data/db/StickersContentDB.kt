/*
 * Room database with the two catalogue entities at schema version 1, without an exported schema.
 * stickerDao() returns the DAO over both tables.
 */
package com.garlero.staticsticker.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garlero.staticsticker.core.entity.StickerCategoryEntity
import com.garlero.staticsticker.core.entity.StickerEntity

@Database(entities = [StickerCategoryEntity::class, StickerEntity::class], version = 1, exportSchema = false)
abstract class StickersContentDB : RoomDatabase() {
    abstract fun stickerDao(): StickerDao
}
