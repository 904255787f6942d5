/*
 * Shows a text editor over the caller's content. TextEditorContent gets a Hilt view model and a
 * remembered TextEditorState, then draws the caller's content with both. TextEditScreen is shown
 * while the state's visibility flag is true. Back hides the editor, and a finished label is passed
 * with the view model's current icon to onElementReady before the editor is hidden.
 */
package com.garlero.textedit

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.garlero.engine.scene.text.StageLabel

@Composable
fun rememberTextEditorState(): TextEditorState {
    // remember keeps one TextEditorState across recompositions, so the visibility flag survives
    // redraws.
    return remember { TextEditorState() }
}

@Composable
fun TextEditorContent(
    modifier: Modifier = Modifier,
    onElementReady: (item: StageLabel, icon: Int?) -> Unit,
    content: @Composable (
        TextEditVM,
        TextEditorState,
    ) -> Unit
) {
    val vm: TextEditVM = hiltViewModel()
    val state = rememberTextEditorState()
    // The icon is collected as state so onLabel reports its latest value.
    val icon by vm.icon.collectAsState()

    Box(modifier = modifier) {

        // Content is drawn first, so the editor, placed later in the same Box, draws on top of it.
        content(vm, state)

        if (state._visibleState.value) {
            TextEditScreen(
                vm = vm,
                onBack = {
                    state.setVisibility(false)
                },
                onPick = {
                },
                onDone = {
                },
                showAlignmentControl = false,
                showFontSelection = false,
                simplified = false,
                ignoreStatusBars = false,
                showClipboardButton = true,
                onImage = {

                },
                onLabel = {
                    onElementReady(
                        it,
                        icon
                    )
                    state.setVisibility(false)
                }
            )
        }
    }
}
