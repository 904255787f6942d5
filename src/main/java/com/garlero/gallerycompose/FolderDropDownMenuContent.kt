package com.garlero.gallerycompose

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.AndroidMenu_androidKt
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Lists one menu item per folder. An empty list shows no items. Picking an item reports the folder
 * and then closes the menu.
 */
class FolderDropDownMenuContent(
    private val folders: List<String>,
    private val onFolderSelected: Function1<String, Unit>,
    private val selectedFolder: String,
    private val isOpen: MutableState<Boolean>
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        columnScope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val onSelected = onFolderSelected
            val current = selectedFolder
            val mutableState = isOpen
            for (value in folders) {
                // Each pass opens and closes its own groups, so every folder's remembered slots
                // stay in a fixed position within the loop.
                composer.startReplaceGroup(-841241098)
                val modifier = Modifier.Companion as Modifier
                composer.startReplaceGroup(-841240310)
                // The currently selected folder is highlighted with a translucent primary color
                val itemModifier = if (value == current) {
                    BackgroundKt.`background-bw27NRU$default`(
                        modifier,
                        Color.`copy-wmQWz5c$default`(
                            MaterialTheme.getColors(composer, MaterialTheme.`$stable`).`getPrimary-0d7_KjU`(),
                            0.2f,
                            0.0f,
                            0.0f,
                            0.0f,
                            14,
                            null
                        ),
                        null,
                        2,
                        null
                    )
                } else {
                    modifier
                }
                composer.endReplaceGroup()
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1489724204)
                // The click lambda is rebuilt only when the callback or the folder name changes.
                // Otherwise the same instance is reused, so DropdownMenuItem does not receive a
                // new onClick.
                val invalid =
                    composer.changed(onSelected) or composer.changed(value)
                var rememberedValue = composer.rememberedValue()
                // The empty sentinel means nothing has been remembered yet at this slot, as on
                // first composition.
                if (invalid || rememberedValue === Composer.Companion.getEmpty()) {
                    // The selection is reported before the open state is set to false.
                    rememberedValue = {
                        onSelected.invoke(value)
                        SelectPhotoScreenKt.setFolderDropDownOpen(mutableState, false)
                    }
                    composer.updateRememberedValue(rememberedValue)
                }
                val onClick = rememberedValue as Function0<Unit>
                composer.endReplaceGroup()
                // The item content is a remembered composable lambda that shows this folder
                // through DropDownFolderItem.
                AndroidMenu_androidKt.DropdownMenuItem(
                    onClick,
                    itemModifier,
                    false,
                    null,
                    null,
                    ComposableLambdaKt.rememberComposableLambda(
                        -170213522,
                        true,
                        FolderDropDownItemContent(value),
                        composer,
                        54
                    ) as Function3<RowScope, Composer, Int, Unit>,
                    composer,
                    196608,
                    28
                )
            }
        }
    }
}
