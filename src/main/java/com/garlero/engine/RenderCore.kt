// Stand-in for the renderer's core (not rebuilt here, see README "stubs and stand-ins"): keeps the
// application context and the identity transforms clips are compared with.
package com.garlero.engine

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF

object RenderCore {

    lateinit var context: Context
        private set

    val matrixIdentity = Matrix()
    val rectFIdentity = RectF()

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }
}
