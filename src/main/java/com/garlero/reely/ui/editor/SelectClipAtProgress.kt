package com.garlero.reely.ui.editor

private class SelectClipAtProgress(private val vm: ReelyEditorVM) : suspend (Float) -> Unit {
    override suspend fun invoke(progress: Float) {
        // Progress scales the total duration to a time; if no clip matches, selection is kept.
        vm.movieContext.getByTime((progress * vm.movieContext.duration()).toLong()).let { clip ->
            if (clip != null) {
                vm.selectedClipIdState.value = clip.id
            }
        }
    }

}
