package com.garlero.engine.templates

import com.garlero.engine.scene.Stage

object StageTemplateSerializer {
    fun serializeStage(stage: Stage): String {
        return ""
    }
}
