package com.garlero.reely.ui.editor

import com.garlero.reely.data.appwrite.entity.TemplateDbEntity
import com.garlero.reely.ui.templates.CreateProjectVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

private class LoadTemplateSong(private val template: TemplateDbEntity, private val vm: ReelyEditorVM) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The song id comes from the template id; only the first emission counts, and none or null
        // keeps the current song.
        vm.musicRepo.getSongById(CreateProjectVM.getSongId(template.templateId)).firstOrNull()
            ?.let {
                vm._currentSong.tryEmit(it)
            }
    }

}
