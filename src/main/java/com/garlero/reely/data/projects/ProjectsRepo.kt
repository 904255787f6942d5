package com.garlero.reely.data.projects

import com.garlero.reely.data.projects.db.ProjectsDao
import com.garlero.reely.data.projects.entity.ReelyProjectDbEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The user's saved projects.
 */
@Singleton
class ProjectsRepo @Inject constructor(private val dao: ProjectsDao) {

    /**
     * Every project but the editor's backup copy.
     */
    fun getAllProjects(): Flow<List<ReelyProjectDbEntity>> =
        dao.getAll().map { list -> list.filter { it.id != BACKUP_ID } }

    fun getProjectById(id: String): Flow<ReelyProjectDbEntity?> = dao.getById(id)

    /**
     * Saves (or overwrites) the project, stamped with the time of saving.
     */
    suspend fun saveProject(project: ReelyProjectDbEntity) {
        dao.insert(project.copy(modifyTimeStamp = System.currentTimeMillis()))
    }

    suspend fun renameProject(id: String, name: String) {
        dao.rename(id, name)
    }

    suspend fun deleteProject(id: String) {
        dao.delete(id)
    }

    companion object {
        /**
         * The id the editor saves its backup under when the app is stopped.
         */
        const val BACKUP_ID = "urgent"
    }
}
