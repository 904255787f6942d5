package com.garlero.reely.ui.editor

import androidx.compose.runtime.MutableState
import com.garlero.engine.scene.StageElement

internal class EditorStageElementCoroutine(private val animateState: MutableState<Boolean>) :
    suspend (StageElement?) -> Unit {
    /**
     * A null element leaves the animate flag untouched; any element clears it.
     */
    override suspend fun invoke(it: StageElement?) {
        if (it != null) {
            animateState.value = false
        }
    }
}
