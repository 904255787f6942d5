/*
 * Tells Dagger how to open two Room databases, one file for font content and one for colours, and
 * how to take each DAO from its database, so asking for a DAO first obtains its database.
 */
package com.ixnerex.fontly.data.di

import android.content.Context
import androidx.room.Room
import com.ixnerex.fontly.data.db.ContentDB
import com.ixnerex.fontly.data.db.FontsDao
import com.ixnerex.fontly.data.db.colors.ColorsDB
import com.ixnerex.fontly.data.db.colors.ColorsDao
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
class DbModule {
    /**
     * If the schema version changes and no migration path exists, Room drops and recreates the
     * tables instead of failing, so stored rows are lost; colors.db below behaves the same way.
     */
    @Provides
    fun getContentDb(@ApplicationContext appContext: Context): ContentDB =
        Room.databaseBuilder(appContext, ContentDB::class.java, "fonts-content.db")
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    fun getContentDao(contentDB: ContentDB): FontsDao = contentDB.fontsDao()

    @Provides
    fun getColorsDb(@ApplicationContext appContext: Context): ColorsDB =
        Room.databaseBuilder(appContext, ColorsDB::class.java, "colors.db")
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    fun getColorsDao(colorsDB: ColorsDB): ColorsDao = colorsDB.colorsDao()
}
