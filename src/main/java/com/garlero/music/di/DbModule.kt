/*
 * Opens the song database as music-content.db and exposes its DAO; a version change with no
 * migration drops and recreates the tables rather than failing.
 */
package com.garlero.music.di

import android.content.Context
import androidx.room.Room
import com.garlero.music.data.db.MusicDB
import com.garlero.music.data.db.MusicDao
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
class DbModule {
    @Provides
    fun getContentDb(@ApplicationContext appContext: Context): MusicDB =
        Room.databaseBuilder(appContext, MusicDB::class.java, "music-content.db")
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    fun getMusicDao(contentDB: MusicDB): MusicDao = contentDB.musicDao()
}
