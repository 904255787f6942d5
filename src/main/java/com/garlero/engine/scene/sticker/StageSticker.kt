package com.garlero.engine.scene.sticker

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.Base64
import android.util.Log
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.ElementColorModel
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.min

/**
 * A picture on the stage: a catalogue sticker, the user's image or a doodle. The bitmap comes from
 * [loader] for [currentStickerPath] (kept in [cache]) or is set directly. [imageMatrix] and
 * [imageRect] are the crop: the bitmap mapped by the matrix, of which the rect is shown.
 */
class StageSticker(
    private val loader: StickerLoader,
    private val cache: HashMap<String, Bitmap> = HashMap(),
) : BasicStageElement(0f, 0f) {

    internal var stickerType = StickerType.STICKER

    private var path: String = ""
    var currentStickerPath: String
        get() = path
        @JvmName("assignCurrentStickerPath")
        set(value) {
            if (value == path) return
            path = value
            // a new picture starts without a crop; an empty path (a doodle) keeps its bitmap
            if (value.isNotEmpty()) {
                imageRect.setEmpty()
                load()
            }
        }

    fun setCurrentStickerPath(path: String) {
        currentStickerPath = path
    }

    private var bitmap: Bitmap? = null
    val currentBitmap: Bitmap? get() = bitmap

    fun setCurrentBitmap(bitmap: Bitmap) {
        // renders draw on software canvases, which take no GPU (hardware) bitmaps
        this.bitmap = if (Build.VERSION.SDK_INT >= 26 && bitmap.config == Bitmap.Config.HARDWARE) bitmap.copy(Bitmap.Config.ARGB_8888, false) else bitmap
        if (imageRect.isEmpty) {
            imageMatrix.reset()
            imageRect.set(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            fitSize(STICKER_SIDE)
        }
        refresh()
    }

    private var fill = ElementColorModel.TRANSPARENT
    val fillColor: ElementColorModel get() = fill

    /**
     * A visible colour tints the picture; the opacity applies to the whole sticker.
     */
    fun setFillColor(color: ElementColorModel) {
        fill = color
        refresh()
    }

    val imageRect = RectF()
    val imageMatrix = Matrix()

    /**
     * Takes a crop: [matrix] maps the bitmap into the cropper's coordinates, [rect] is the crop
     * frame there, [viewPort] the cropper's whole area.
     */
    fun setImageMatrix(matrix: Matrix, rect: RectF, viewPort: RectF) {
        if (rect.isEmpty) return
        imageMatrix.set(matrix)
        imageRect.set(rect)
        fitSize(max(this.rect.width(), this.rect.height()).takeIf { it > 0f } ?: STICKER_SIDE)
    }

    var mirrored: Boolean = false
        private set

    fun mirror() {
        mirrored = !mirrored
        refresh()
    }

    var clipConfig: ElementClipConfig = ElementClipConfig(ClipType.NONE, 0f)
        set(value) {
            field = value
            refresh()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val tintPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    private fun load() {
        val p = path
        if (p.isEmpty()) return
        cache[p]?.let {
            setCurrentBitmap(it)
            return
        }
        loader.load(p, { Log.w(TAG, "sticker $p not loaded: $it") }) { loaded ->
            cache[p] = loaded
            // a later path wins over a slow earlier load
            if (p == path) setCurrentBitmap(loaded)
        }
    }

    /**
     * A doodle keeps its pixel size (it covers the stage); other pictures fit a [side] square.
     */
    private fun fitSize(side: Float) {
        val w = imageRect.width()
        val h = imageRect.height()
        if (w <= 0f || h <= 0f) return
        if (stickerType == StickerType.DOODLE) {
            setSize(w, h)
        } else {
            val k = side / max(w, h)
            setSize(w * k, h * k)
        }
    }

    override fun drawSimple(canvas: Canvas, time: Long) {
        val bmp = bitmap ?: return
        if (imageRect.isEmpty || rect.isEmpty) return
        val layer = canvas.saveLayerAlpha(rect, (fill.opacity.coerceIn(0f, 1f) * 255).toInt())
        if (mirrored) canvas.scale(-1f, 1f, rect.centerX(), rect.centerY())
        when (clipConfig.type) {
            ClipType.NONE -> canvas.clipRect(rect)
            ClipType.CIRCLE -> canvas.clipPath(Path().apply {
                addCircle(rect.centerX(), rect.centerY(), min(rect.width(), rect.height()) / 2f, Path.Direction.CW)
            })
            ClipType.ROUNDED -> canvas.clipPath(Path().apply {
                val r = clipConfig.value.coerceIn(0f, 1f) * min(rect.width(), rect.height()) / 2f
                addRoundRect(rect, r, r, Path.Direction.CW)
            })
        }
        val m = Matrix(imageMatrix)
        m.postTranslate(-imageRect.left, -imageRect.top)
        m.postScale(rect.width() / imageRect.width(), rect.height() / imageRect.height())
        canvas.drawBitmap(bmp, m, paint)
        if (!fill.isTransparent()) {
            fill.copy(opacity = 1f).applyTo(tintPaint, rect)
            canvas.drawRect(rect, tintPaint)
        }
        canvas.restoreToCount(layer)
    }

    fun copy(): StageSticker = StageSticker(loader, cache).also {
        copyBaseTo(it)
        it.stickerType = stickerType
        it.path = path
        it.fill = fill
        it.imageRect.set(imageRect)
        it.imageMatrix.set(imageMatrix)
        it.mirrored = mirrored
        it.clipConfig = clipConfig
        val b = bitmap
        if (b != null) it.bitmap = b else it.load()
    }

    override fun meta(): HashMap<String, String> = hashMapOf(
        "path" to path,
        "type" to stickerType.name,
        "fill" to fill.let { "${it.color};${it.toColor};${it.opacity}" },
        "imageMatrix" to FloatArray(9).also { imageMatrix.getValues(it) }.joinToString(";"),
        "imageRect" to with(imageRect) { "$left;$top;$right;$bottom" },
        "mirrored" to mirrored.toString(),
        "clip" to "${clipConfig.type.name};${clipConfig.value}",
    ).also { meta ->
        // a doodle has no source to load it from again
        val b = bitmap
        if (path.isEmpty() && b != null) {
            val out = ByteArrayOutputStream()
            b.compress(Bitmap.CompressFormat.PNG, 100, out)
            meta["bitmap"] = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        }
    }

    override fun applyMeta(meta: Map<String, String>) {
        meta["type"]?.let { stickerType = StickerType.valueOf(it) }
        meta["fill"]?.split(";")?.let { fill = ElementColorModel(it[0].toInt(), it[1].toInt(), it[2].toFloat()) }
        meta["imageMatrix"]?.split(";")?.let { v -> imageMatrix.setValues(v.map { it.toFloat() }.toFloatArray()) }
        meta["imageRect"]?.split(";")?.let { v -> imageRect.set(v[0].toFloat(), v[1].toFloat(), v[2].toFloat(), v[3].toFloat()) }
        mirrored = meta["mirrored"].toBoolean()
        meta["clip"]?.split(";")?.let { clipConfig = ElementClipConfig(ClipType.valueOf(it[0]), it[1].toFloat()) }
        path = meta["path"].orEmpty()
        val encoded = meta["bitmap"]
        if (encoded != null) {
            val bytes = Base64.decode(encoded, Base64.NO_WRAP)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let { setCurrentBitmap(it) }
        } else {
            load()
        }
    }

    companion object {
        private const val TAG = "StageSticker"

        /**
         * The longer side, in stage units, of a picture added to the stage.
         */
        const val STICKER_SIDE = 540f
    }
}
