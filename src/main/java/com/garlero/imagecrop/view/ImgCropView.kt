package com.garlero.imagecrop.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView
import kotlin.math.max

/**
 * Shows a bitmap through an image matrix that the user moves with one finger and zooms with two.
 * When a gesture ends the image is moved back so that it covers the crop rect.
 */
@SuppressLint("AppCompatCustomView", "ClickableViewAccessibility")
class ImgCropView(context: Context) : ImageView(context) {

    private val cropRect = RectF()
    // ImageView applies its matrix only once laid out; this one is current at once.
    private val current = Matrix()
    private var matrixListener: (Matrix) -> Unit = {}
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            setImageMatrix(Matrix(imageMatrix).apply {
                postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            })
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setMatrixListener(listener: (Matrix) -> Unit) {
        matrixListener = listener
    }

    /** The crop frame, in this view's coordinates. The image is moved to cover it. */
    fun setCropRect(rect: RectF) {
        cropRect.set(rect)
        setImageToWrapCropBounds()
    }

    override fun getImageMatrix(): Matrix = current

    override fun setImageMatrix(matrix: Matrix?) {
        current.set(matrix)
        super.setImageMatrix(matrix)
        matrixListener(Matrix(current))
    }

    /** The crop rect's corners in the bitmap's coordinates, or null without a bitmap or crop rect. */
    private fun cropCornersInImage(): FloatArray? {
        if (drawable == null || cropRect.isEmpty) return null
        val inverse = Matrix()
        if (!imageMatrix.invert(inverse)) return null
        val corners = floatArrayOf(
            cropRect.left, cropRect.top, cropRect.right, cropRect.top,
            cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom
        )
        inverse.mapPoints(corners)
        return corners
    }

    private val imageBounds: RectF
        get() = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())

    /** Whether the (possibly rotated) image covers the whole crop rect. */
    val doesImageWrapCropBounds: Boolean
        get() {
            val corners = cropCornersInImage() ?: return false
            val bounds = imageBounds
            bounds.inset(-EPS, -EPS)
            return (0 until 4).all { bounds.contains(corners[it * 2], corners[it * 2 + 1]) }
        }

    /** Zooms in about the crop centre if the image is too small, then moves it to cover the crop rect. */
    fun setImageToWrapCropBounds() {
        val bounds = imageBounds.takeIf { drawable != null } ?: return
        var corners = cropCornersInImage() ?: return
        val m = Matrix(imageMatrix)
        var needed = cornersBox(corners)
        val scale = max(needed.width() / bounds.width(), needed.height() / bounds.height())
        if (scale > 1f) {
            m.postScale(scale, scale, cropRect.centerX(), cropRect.centerY())
            current.set(m)
            corners = cropCornersInImage() ?: return
            needed = cornersBox(corners)
        }
        // How far the crop box sticks out of the image, in the image's coordinates
        val dx = when {
            needed.left < bounds.left -> needed.left - bounds.left
            needed.right > bounds.right -> needed.right - bounds.right
            else -> 0f
        }
        val dy = when {
            needed.top < bounds.top -> needed.top - bounds.top
            needed.bottom > bounds.bottom -> needed.bottom - bounds.bottom
            else -> 0f
        }
        // the same shift in view coordinates moves the image under the crop box
        val shift = floatArrayOf(dx, dy)
        m.mapVectors(shift)
        m.postTranslate(shift[0], shift[1])
        setImageMatrix(m)
    }

    private fun cornersBox(c: FloatArray) = RectF(
        minOf(c[0], c[2], c[4], c[6]), minOf(c[1], c[3], c[5], c[7]),
        maxOf(c[0], c[2], c[4], c[6]), maxOf(c[1], c[3], c[5], c[7])
    )

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_POINTER_DOWN -> {
                // keeps the pan from jumping when a finger is added or lifted
                lastX = -1f
            }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaleDetector.isInProgress) {
                if (lastX >= 0f) {
                    setImageMatrix(Matrix(imageMatrix).apply { postTranslate(event.x - lastX, event.y - lastY) })
                }
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> setImageToWrapCropBounds()
        }
        return true
    }

    private companion object {
        const val EPS = 0.5f
    }
}
