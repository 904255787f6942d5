/*
 * Hilt module that builds one Room database for projects per app and serves ProjectsDao from it.
 * Both converter classes are registered as instances here because the database marks them as
 * provided.
 */
package com.garlero.reely.data.projects.db

import android.content.Context
import androidx.room.Room
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.sticker.StickerLoader
import com.ixnerex.commonandroid.utils.CommonConverters
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import javax.inject.Singleton

@Module
class DbModule {

    @Provides
    @Singleton
    fun getProjectsDb(
        @ApplicationContext appContext: Context,
        @Named("uri") stickerLoader: StickerLoader,
        resourceDrawableLoader: ResourceDrawableLoader
    ): ProjectsDB {
        // Without a migration, a version bump makes Room drop and recreate the tables, losing
        // every stored project.
        return Room.databaseBuilder(appContext, ProjectsDB::class.java, "reely-projects.db")
            .fallbackToDestructiveMigration()
            .addTypeConverter(
                CommonConverters(
                    stickerLoader,
                    stickerLoader,
                    resourceDrawableLoader
                )
            )
            .addTypeConverter(ReelyConverters())
            .build()
    }

    /**
     * Not scoped, so each request asks the singleton database for its DAO.
     */
    @Provides
    fun getProjectsDao(
        projectsDB: ProjectsDB
    ): ProjectsDao {
        return projectsDB.projectsDao()
    }
}
