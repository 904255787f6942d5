package com.garlero.gallerycompose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

class FolderDropDownItemContent(
    private val folder: String
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // Only when the flags masked by 81 equal 16 and the composer allows it does the row keep
        // its last output.
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            SelectPhotoScreenKt.DropDownFolderItem(this.folder, composer, 0)
        }
    }
}
