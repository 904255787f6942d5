/*
 * Exposes the saved projects as UI state and forwards edits to ProjectsRepo.
 */
package com.garlero.reely.data.projects

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlero.reely.data.projects.entity.ReelyProjectDbEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ReelyProjectsVM @Inject constructor(private val repo: ProjectsRepo) : ViewModel() {

    /**
     * Eagerly starts collecting when the ViewModel is built. It reads as empty until the first
     * database emission arrives, so an empty value does not prove there are no projects.
     */
    val allProjects: StateFlow<List<ReelyProjectDbEntity>> =
        repo.getAllProjects().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Unlike rename and delete, this suspends in the caller's scope, so the caller can wait for
     * the write to finish.
     */
    suspend fun saveProject(project: ReelyProjectDbEntity) {
        repo.saveProject(project)
    }

    /**
     * The write is launched in viewModelScope, and the caller gets no signal when it completes.
     */
    fun renameProject(id: String, newName: String) {
        viewModelScope.launch { repo.renameProject(id, newName) }
    }

    fun deleteProject(id: String) {
        viewModelScope.launch { repo.deleteProject(id) }
    }
}
