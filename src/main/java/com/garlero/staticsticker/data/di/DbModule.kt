/*
 * Gives Dagger the Room database that holds the sticker catalogue, and its DAO. The DAO is taken
 * from whichever database instance Dagger passes in.
 */
package com.garlero.staticsticker.data.di

import android.content.Context
import androidx.room.Room
import com.garlero.staticsticker.data.db.StickerDao
import com.garlero.staticsticker.data.db.StickersContentDB
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
class DbModule {
    /**
     * Uses the application context so the database outlives screens. If the schema version changes
     * and no migration exists, fallbackToDestructiveMigration drops and recreates the tables, and
     * every stored row is lost.
     */
    @Provides
    fun getContentDb(@ApplicationContext appContext: Context): StickersContentDB =
        Room.databaseBuilder(appContext, StickersContentDB::class.java, "stickers-content.db")
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    fun getStickerDao(db: StickersContentDB): StickerDao = db.stickerDao()
}
