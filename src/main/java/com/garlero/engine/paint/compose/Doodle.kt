package com.garlero.engine.paint.compose

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Freehand strokes on a [width] x [height] sheet (stage units), drawn by [Doodle].
 */
class DoodleState(val width: Float, val height: Float) {

    class Line(val color: Color, val width: Float, val points: List<Offset>)

    private val strokes = mutableStateListOf<Line>()
    private val current = mutableStateListOf<Offset>()

    var brushColor by mutableStateOf(Color.White)
    var brushWidth by mutableStateOf(16f)

    val hasUndoState: State<Boolean> = derivedStateOf { strokes.isNotEmpty() }

    fun undo() {
        if (strokes.isNotEmpty()) strokes.removeAt(strokes.lastIndex)
    }

    fun clear() {
        strokes.clear()
        current.clear()
    }

    internal fun start(p: Offset) {
        current.clear()
        current.add(p)
    }

    internal fun move(p: Offset) {
        current.add(p)
    }

    internal fun end() {
        if (current.isNotEmpty()) strokes.add(Line(brushColor, brushWidth, current.toList()))
        current.clear()
    }

    internal fun visibleStrokes(): List<Line> =
        if (current.isEmpty()) strokes.toList() else strokes + Line(brushColor, brushWidth, current.toList())

    /**
     * The strokes as a transparent [width] x [height] bitmap, or null with nothing drawn.
     */
    val result: Bitmap?
        get() {
            if (strokes.isEmpty()) return null
            val bitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
            }
            strokes.forEach { s ->
                paint.color = s.color.toArgb()
                paint.strokeWidth = s.width
                canvas.drawPath(android.graphics.Path().apply { trace(s.points, ::moveTo, ::lineTo) }, paint)
            }
            return bitmap
        }
}

private fun trace(points: List<Offset>, moveTo: (Float, Float) -> Unit, lineTo: (Float, Float) -> Unit) {
    points.firstOrNull()?.let { moveTo(it.x, it.y) }
    // a single point still shows as a dot
    if (points.size == 1) lineTo(points[0].x + 0.1f, points[0].y)
    points.drop(1).forEach { lineTo(it.x, it.y) }
}

@Composable
fun rememberDoodleState(width: Float, height: Float): DoodleState = remember(width, height) {
    DoodleState(width, height)
}

/**
 * The drawing sheet: a drag draws a stroke with the state's brush.
 */
@Composable
fun Doodle(modifier: Modifier = Modifier, doodleState: DoodleState) {
    Canvas(
        modifier.pointerInput(doodleState) {
            fun toSheet(p: Offset) = Offset(
                p.x * doodleState.width / size.width,
                p.y * doodleState.height / size.height
            )
            detectDragGestures(
                onDragStart = { doodleState.start(toSheet(it)) },
                onDragEnd = { doodleState.end() },
                onDragCancel = { doodleState.end() },
            ) { change, _ -> doodleState.move(toSheet(change.position)) }
        }
    ) {
        scale(size.width / doodleState.width, size.height / doodleState.height, pivot = Offset.Zero) {
            doodleState.visibleStrokes().forEach { s ->
                val path = Path().apply { trace(s.points, ::moveTo, ::lineTo) }
                drawPath(path, s.color, style = Stroke(s.width, cap = StrokeCap.Round, join = StrokeJoin.Round))
            }
        }
    }
}
