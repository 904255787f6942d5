package com.garlero.engine.ui

import android.graphics.Matrix
import android.graphics.RectF

/**
 * An image matrix together with the viewport it is relative to. A new instance on every change,
 * so a state holding it is updated.
 */
class MatrixWrap(val matrix: Matrix, val viewPort: RectF) {

    fun copy(matrix: Matrix = this.matrix, viewPort: RectF = this.viewPort) = MatrixWrap(matrix, viewPort)

    override fun equals(other: Any?): Boolean =
        other is MatrixWrap && other.matrix == matrix && other.viewPort == viewPort

    override fun hashCode(): Int = 31 * matrix.hashCode() + viewPort.hashCode()
}
