package com.garlero.reely.ui.editor

import android.net.Uri

/**
 * Adds one media item on stage when this suspend action is run.
 */
internal class MediaAddAction(
    private val editVM: ReelyEditorVM,
    private val uri: Uri,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        editVM.addMediaOnStage(uri)
    }
}
