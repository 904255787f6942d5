package com.garlero.music.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garlero.music.core.entity.SongEntity

/** The songs kept on the device: downloaded catalogue songs and imported ones. */
@Database(entities = [SongEntity::class], version = 1, exportSchema = false)
abstract class MusicDB : RoomDatabase() {
    abstract fun musicDao(): MusicDao
}
