package com.garlero.reely.ui.editor

import com.garlero.reely.ui.editor.model.ReelyClip
import kotlinx.coroutines.CoroutineScope

/**
 * The scope argument is unused; the clip's own duration is passed back unchanged.
 */
private class ConfigureInitialClip(private val vm: ReelyEditorVM, private val clip: ReelyClip) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.mutateClipConfig(clip, duration = clip.duration)
    }

}
