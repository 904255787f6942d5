/*
 * Hilt provides the Room database stored in "templates-content.db" and then the TemplatesDao taken
 * from it, so injecting the DAO builds the database first.
 */
package com.garlero.reely.data.appwrite.db

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
class DbModule {

    @Provides
    fun getContentDb(
        @ApplicationContext appContext: Context
    ): TemplatesDB {
        // When the version changes and no Migration is given, Room drops and recreates every
        // table, so stored favourites are lost.
        return Room.databaseBuilder(appContext,
            TemplatesDB::class.java, "templates-content.db")
            .fallbackToDestructiveMigration()
            .build()
    }

    @Provides
    fun getTemplatesDao(
        contentDB: TemplatesDB
    ): TemplatesDao {
        return contentDB.templatesDao()
    }

}
