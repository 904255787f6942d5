/*
 * Provides the Room database kept in backgrounds.db and its BackgroundDao.
 */
package com.ixnerex.backgrounds.di

import android.content.Context
import androidx.room.Room
import com.ixnerex.backgrounds.data.db.BackGroundsDB
import com.ixnerex.backgrounds.data.db.BackgroundDao
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
class DbModule {
    /**
     * When the schema version changes and no migration exists, Room drops and recreates the
     * tables, so cached backgrounds are lost and must be fetched again.
     */
    @Provides
    fun getContentDb(@ApplicationContext appContext: Context): BackGroundsDB =
        Room.databaseBuilder(appContext, BackGroundsDB::class.java, "backgrounds.db")
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    fun getBackgroundDao(db: BackGroundsDB): BackgroundDao = db.backgroundDao()
}
