package com.garlero.editorvm

import com.garlero.engine.scene.text.StageLabel

/** What the text editor hands back to the editor. */
sealed class BasicEditorAction {
    /** A finished label; with an [icon] it becomes a watermark. */
    data class ElementReady(val icon: Int?, val label: StageLabel) : BasicEditorAction()
}
