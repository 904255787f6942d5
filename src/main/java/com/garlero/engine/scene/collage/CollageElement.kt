package com.garlero.engine.scene.collage

import android.graphics.drawable.Drawable
import android.net.Uri
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.ElementColorModel

/**
 * A layout of cells, each showing an image. This app makes no collages: the editors only check
 * for the type.
 */
abstract class CollageElement(w: Float, h: Float) : BasicStageElement(w, h) {
    abstract var opacity: Float
    abstract val firstMoreAcceptableImageNodeDrawer: CollageImageNodeDrawer?
    abstract fun setBorderWidth(width: Float)
    abstract fun setCollageNode(layout: CollageLayout)
    abstract fun setBackgroundColor(color: ElementColorModel)
    abstract fun setBackgroundDrawable(drawable: Drawable?)
    abstract suspend fun setImage(uri: Uri)
    abstract fun copy(): CollageElement
}

/**
 * How a collage splits its area into cells.
 */
interface CollageLayout

/**
 * Draws the image of one collage cell.
 */
interface CollageImageNodeDrawer {
    fun mirror()
}
