/*
 * Abstract Android view model that holds the editor state shared by its subclasses: aspect ratio,
 * mute, current song and trim range, codec settings, doodle mode and render progress, each exposed
 * as a StateFlow. Subclasses supply the stage, collage layouts, dynamic-content checks and
 * optional render hooks. startRendering launches one IO job that renders either a video (when a
 * song is set or the stage has dynamic content) or a still image; a non-premium user gets a second
 * pass with the drawWatermark flag raised. Progress goes to renderingState, and the result goes to
 * resultResourceStateFlow and the caller's callback. The render engine is started at construction,
 * fed the current clip through clipStateFlow and released in onCleared, while helper methods add
 * stickers, media, doodles, GIFs, labels and watermarks to the current stage.
 */
package com.garlero.editorvm

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import android.view.Gravity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.garlero.engine.DefaultRenderProgressListener
import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.drawer.Drawer
import com.garlero.engine.drawer.strategy.v2.ColorDrawer
import com.garlero.engine.gl2.clip.RenderClip
import com.garlero.engine.gl2.clip.RenderClipBasic
import com.garlero.engine.gl2.drawer.CompositionOldSupportDrawer
import com.garlero.engine.gl2.engine.RenderEngine
import com.garlero.engine.model.BackgroundColor
import com.garlero.engine.model.BackgroundImageUri
import com.garlero.engine.model.BackgroundImageUrl
import com.garlero.engine.model.BackgroundVideoUri
import com.garlero.engine.model.CollageParams
import com.garlero.engine.model.Resolution
import com.garlero.engine.model.SelectedBackGround
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.saveToGallery
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.background.StageBackgroundElement
import com.garlero.engine.scene.collage.CollageElement
import com.garlero.engine.scene.collage.CollageLayout
import com.garlero.engine.scene.composition.watermark.WaterMarkTemplate
import com.garlero.engine.scene.saveToFile
import com.garlero.engine.scene.sticker.GifStickerMovie
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.sticker.StickerType
import com.garlero.engine.scene.sticker.setType
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.ui.Finished
import com.garlero.engine.ui.InProgress
import com.garlero.engine.ui.Initial
import com.garlero.engine.ui.RenderingState
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.data.MusicFilesManager
import com.garlero.reely.R
import com.garlero.resultshare.RenderResultResource
import com.garlero.staticsticker.core.repo.StickerContentRepo
import com.ixnerex.commonandroid.ui.AspectRatioModel
import com.ixnerex.commonandroid.utils.MediaUtils
import com.ixnerex.commonandroid.utils.SocialUtils
import com.ixnerex.commonandroid.utils.TAG
import com.ixnerex.fontly.data.FilesManager
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Subclasses must provide stage, projectId and the abstract hooks; defaultAspectRatioModel seeds
 * the aspect ratio, and singleClip decides whether clip changes replace the engine's clips.
 */
abstract class BasicEditorVM(
    internal val app: Application,
    private val musicFilesManager: MusicFilesManager,
    private val defaultAspectRatioModel: AspectRatioModel = AspectRatioModel("1:1", R.drawable.ic_editor_ratio_1_1, Resolution.SQUARE),
    private val uriCollageImagesLoader: StickerLoader,
    internal val loader: ImageLoader,
    private val contentRepo: StickerContentRepo,
    val filesMan: FilesManager,
    private val singleClip: Boolean = true,
    private val resourceDrawableLoader: ResourceDrawableLoader = MockResourceLoader(app)
) : AndroidViewModel(app) {
    /**
     * Both render paths read resolution.w and resolution.h from this value when each pass starts,
     * so a change during a render affects only later passes.
     */
    protected val _aspectRatio = MutableStateFlow(defaultAspectRatioModel)
    val aspectRatio: StateFlow<AspectRatioModel> =
        _aspectRatio.asStateFlow()
    protected val _doodleDrawingActive = MutableStateFlow(false)
    val doodleDrawingActive: StateFlow<Boolean> =
        _doodleDrawingActive.asStateFlow()
    /**
     * When true, renderVideo hands the engine no audio file.
     */
    protected val _volumeMuted = MutableStateFlow(false)
    val volumeMuted: StateFlow<Boolean> = _volumeMuted.asStateFlow()

    /**
     * setCurrentSong is the setter that can also reset the trim range together with the song.
     */
    val _currentSong = MutableStateFlow<SongEntity?>(null)
    val currentSong: StateFlow<SongEntity?> = _currentSong.asStateFlow()

    /**
     * Goes from Initial to InProgress with a fraction from 0 to 1 and then to Finished;
     * startRendering puts it back to Initial before each new job.
     */
    private val renderingState_ = MutableStateFlow<RenderingState>(Initial)
    val renderingState: StateFlow<RenderingState> = renderingState_.asStateFlow()

    /**
     * Use [setSongTrimValues] for changes
     *
     */
    protected val _songTrimValues = MutableStateFlow<List<Float>>(emptyList())
    /**
     * Trim positions are percentages of the song length, with index 0 the start and index 1 the
     * end; a missing entry reads as 0 everywhere they are used.
     */
    val songTrimValues: StateFlow<List<Float>> = _songTrimValues.asStateFlow()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val songDurationSeconds: Flow<Double> =
        combine(_currentSong, _songTrimValues) { song, trimValues ->
            val start = trimValues.getOrNull(0) ?: 0f
            // Example: a song duration of 200 with trim [10, 60] gives 200 × (60 − 10) / 100 =
            // 100; no song or an empty trim list gives 0.
            val end = trimValues.getOrNull(1) ?: 0f
            (song?.duration?.toDouble() ?: 0.0) * (end - start) / 100.0
        }

    /**
     * renderVideo copies this config and overrides only fps.
     */
    protected val configFlow_ = MutableStateFlow(CodecConfig())
    val codecConfigFlow: StateFlow<CodecConfig> = configFlow_

    /**
     * Implemented by subclasses: the edited stage, whether any element changes over time, the
     * longest such element's duration, and the id that prefixes this project's video file names.
     */
    abstract val stage: StateFlow<Stage>
    abstract fun hasDynamicContent(): Boolean
    abstract fun getLongestDynamicElementDuration(): Int
    abstract val projectId: String

    /**
     * Reset to null when a render starts and set only after the render job produces its result.
     */
    private val resultResourceStateFlow_ = MutableStateFlow<RenderResultResource?>(null)
    val resultResourceStateFlow = resultResourceStateFlow_.asStateFlow()

    // Elements of the current stage that are shown in the layers list
    @OptIn(ExperimentalCoroutinesApi::class)
    val layersFlow: Flow<List<StageElement>> by lazy {
        // Lazy because stage is an abstract property that a subclass initialises after this base
        // class has constructed. flatMapLatest drops the old stage's element flow whenever a new
        // stage is emitted.
        stage
            .flatMapLatest { stage -> stage.elementsFlow }
            .map { elements -> elements.filter { it.visibleLayerElement() } }
    }


    fun setAspectRatio(ratio: AspectRatioModel) {
        // tryEmit on a MutableStateFlow never suspends and always succeeds, so it works as a plain
        // setter.
        _aspectRatio.tryEmit(ratio)
    }

    /**
     * Started during construction and released in onCleared, so the engine lives exactly as long
     * as the view model.
     */
    val engine = RenderEngine(app).apply {
        startEngine()
    }

    /**
     * Emitting a new RenderClip here replaces the engine's clip when singleClip is true; the
     * initial clip draws plain green with the bounds 0 and 15_000.
     */
    val clipStateFlow_ = MutableStateFlow(
        RenderClip({
            CompositionOldSupportDrawer({
                ColorDrawer(Color.GREEN)
            })
        }, 0, 15_000)
    )
    protected val clipStateFlow: Flow<List<RenderClipBasic>> =
        clipStateFlow_.map { listOf<RenderClipBasic>(it) }
    /**
     * Collected eagerly in viewModelScope from construction, so the initial clip and every later
     * one clear the engine and add the new list, and with singleClip false the values pass without
     * touching the engine. The stored StateFlow is not read in this class; creating it is what
     * starts the collection. It must stay declared after engine because property initialisers run
     * in order.
     */
    private val collect = clipStateFlow.onEach {
        if (singleClip) {
            Log.d(TAG, "Remove and add single clip: ")
            engine.removeAllClip()
            engine.addClips(it)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    fun setCodecConfig(config: CodecConfig) {
        // The lambda ignores the old value, so this is a plain replacement.
        configFlow_.update { config }
    }


    /**
     * Renders the stage to one image file, or to two when useTwoImages is set and a second target
     * is given, while reporting progress into renderingState.
     */
    protected suspend fun renderImage(
        resultFile: File,
        useTwoImages: Boolean = false,
        freeFileTarget: File? = null
    ): RenderResultResource {
        // Both hooks run before the first pass, so both images are drawn from the same prepared
        // stage.
        onBeforeRender()
        resetActiveElements()
        val listener1 = object : DefaultRenderProgressListener() {
            override fun onRenderProgress(progress: Float) {
                // With two images this pass fills the first half: engine progress 0.4 is reported
                // as 0.2.
                renderingState_.tryEmit(
                    InProgress(if (useTwoImages) progress / 2 else progress)
                )
            }

            override fun onInterrupt() {
                // An interrupted pass removes its partly written file.
                resultFile.delete()
            }
        }
        val listener2 = object : DefaultRenderProgressListener() {
            override fun onRenderProgress(progress: Float) {
                // The second pass fills the upper half: engine progress 0.4 is reported as 0.5 +
                // 0.2 = 0.7.
                renderingState_.tryEmit(InProgress(0.5f + progress / 2))
            }

            override fun onInterrupt() {
                freeFileTarget?.delete()
            }
        }
        // Emitted before the first pass so observers leave Initial at once.
        renderingState_.tryEmit(InProgress(0f))
        engine.saveAsImage(
            _aspectRatio.value.resolution.w,
            _aspectRatio.value.resolution.h,
            resultFile,
            listener1
        )
        // The second pass needs both the flag and a target file; it uses the same resolution but
        // runs with drawWatermark raised.
        if (useTwoImages && freeFileTarget != null) {
            drawWatermark = true
            engine.saveAsImage(
                _aspectRatio.value.resolution.w,
                _aspectRatio.value.resolution.h,
                freeFileTarget,
                listener2
            )
        }
        // Lowered unconditionally so the next render starts without it.
        drawWatermark = false
        renderingState_.tryEmit(Finished(true, renderingOptions))
        onAfterRender()
        // The free file is attached only when useTwoImages is true, even if a target was passed.
        return RenderResultResource(
            RenderResultResource.Type.IMAGE,
            resultFile,
            if (useTwoImages) freeFileTarget else null
        )
    }

    /**
     * Returns the trim start and end in the song's milliseconds. Example: a 180 000 ms song with
     * trim [25, 75] gives 45 000 to 135 000.
     */
    protected fun getAudioTrimTimingsPair(): Pair<Long, Long> {
        // With no song the path does not resolve to the song, and any failure to read it makes
        // getDuration return 0, so both times become 0.
        val file = getFileForSongId(currentSong.value?.id) ?: File("fake")
        val duration = getDuration(file.absolutePath)
        val start = songTrimValues.value.getOrNull(0) ?: 0f
        val end = songTrimValues.value.getOrNull(1) ?: 0f
        return (start / 100f * duration.toFloat()).toLong() to
                (end / 100f * duration.toFloat()).toLong()
    }

    /**
     * Renders the stage to a video with the current song's trimmed audio, optionally a second time
     * with drawWatermark raised, and converts any Exception into a failed result instead of
     * throwing.
     */
    private suspend fun renderVideo(
        scope: CoroutineScope,
        useTwoVideos: Boolean = false,
        hasDynamicFrames: Boolean = true,
        params: RenderingParams = RenderingParams()
    ): RenderResultResource {
        try {
            onBeforeRender()
            val resultFile = getResultVideoFile()
            val freeFile = getResultFreeVideoFile()
            // Audio is used only when it is not muted and no custom intermediary coding is active;
            // with no song this is null.
            val rawAudio = if (
                !_volumeMuted.value && !hasCustomIntermediaryCodingFlow()
            ) {
                getFileForSongId(currentSong.value?.id)
            } else null
            // A stage without dynamic content is encoded at 1 fps, since every frame would be
            // identical.
            val config = codecConfigFlow.value.copy(
                fps = if (hasDynamicFrames) {
                    codecConfigFlow.value.fps
                }else 1
            )
            val listener1 = object : DefaultRenderProgressListener() {
                override fun onRenderProgress(progress: Float) {
                    renderingState_.tryEmit(
                        InProgress(if (useTwoVideos) progress / 2 else progress)
                    )
                }

                override fun onInterrupt() {
                    resultFile.delete()
                }
            }
            val listener2 = object : DefaultRenderProgressListener() {
                override fun onRenderProgress(progress: Float) {
                    renderingState_.tryEmit(InProgress(0.5f + progress / 2))
                }

                override fun onInterrupt() {
                    freeFile.delete()
                }
            }
            renderingState_.tryEmit(InProgress(0f))

            // Duration in milliseconds; 0 without audio, so both trim bounds passed below become
            // 0.
            val duration = if (rawAudio != null) getDuration(rawAudio.absolutePath) else 0L

            // An empty audio path stands for no music. The trailing lambda reports whether the
            // render coroutine is still active, and stopRender cancels that coroutine so it starts
            // returning false.
            engine.saveAsVideo(
                _aspectRatio.value.resolution.w,
                _aspectRatio.value.resolution.h,
                resultFile,
                rawAudio?.absolutePath ?: "",
                ((songTrimValues.value.getOrNull(0)
                    ?: 0f) / 100f * duration.toFloat()).toLong(),
                ((songTrimValues.value.getOrNull(1)
                    ?: 0f) / 100f * duration.toFloat()).toLong(),
                config,
                listener1,
                getCustomDuration(),
                params.speedMultiplier
            ) {
                scope.isActive
            }

            // The watermarked pass is skipped once the render has been cancelled.
            if (useTwoVideos &&
                scope.isActive) {
                drawWatermark = true
                engine.saveAsVideo(
                    _aspectRatio.value.resolution.w,
                    _aspectRatio.value.resolution.h,
                    freeFile,
                    rawAudio?.absolutePath ?: "",
                    ((songTrimValues.value.getOrNull(0)
                        ?: 0f) / 100f * duration.toFloat()).toLong(),
                    ((songTrimValues.value.getOrNull(1)
                        ?: 0f) / 100f * duration.toFloat()).toLong(),
                    config,
                    listener2,
                    getCustomDuration(),
                    params.speedMultiplier
                ) {
                    scope.isActive
                }
                drawWatermark = false
            }
            // A var because custom intermediary coding may replace the result.
            var renderResult =
                RenderResultResource(
                    RenderResultResource.Type.VIDEO,
                    resultFile,
                    if (useTwoVideos) freeFile else null
                )
            if (hasCustomIntermediaryCodingFlow()) {
                renderResult = processCustomIntermediaryCoding(
                    renderResult
                )
            }
            // A cancelled render emits no Finished state here, so renderingState stays at its last
            // InProgress value.
            if (scope.isActive) {
                renderingState_.tryEmit(Finished(true, renderingOptions))
            }
            onAfterRender()
            return renderResult
        } catch (ex: Exception) {
            Log.d(scope.TAG, "renderVideo: ${ex.message}")
            renderingState_.tryEmit(Finished(false, renderingOptions))
            return RenderResultResource(
                RenderResultResource.Type.VIDEO,
                File(""),
                null,
                "error:${ex.message}"
            )
        }

    }

    /**
     * Deletes every file in filesDir whose name starts with "VID_" plus projectId, which covers
     * both default video names below; it returns early when filesDir is null.
     */
    private suspend fun clearFilesForProjectUID() {
        val dir = app.filesDir ?: return
        dir.listFiles()?.forEach {
            if (it.name.startsWith("VID_$projectId")) {
                it.delete()
            }
        }
    }

    /**
     * When set, setStageLabel copies into this label instead of adding a new one, and
     * showActiveTarget unhides it.
     */
    var targetLabel: StageLabel? = null

    /**
     * Hooks that run before and after each render pass pair, for subclasses that need to prepare
     * or restore the stage.
     */
    open fun onBeforeRender() {

    }

    abstract fun resetActiveElements()

    open fun onAfterRender() {

    }

    /**
     * Returning true makes renderVideo pass no music to the engine and hand the result to
     * processCustomIntermediaryCoding, whose return value becomes the final result.
     */
    open fun hasCustomIntermediaryCodingFlow(): Boolean {
        return false
    }

    open suspend fun processCustomIntermediaryCoding(
        resource: RenderResultResource
    ): RenderResultResource {
        return resource
    }

    /**
     * Raised only while a second, watermarked pass is rendering.
     */
    protected var drawWatermark = false

    /**
     * At most one render job is tracked; startRendering cancels the previous one before launching
     * another.
     */
    private var renderJob: Job? = null
    fun stopRender() {
        renderJob?.cancel()
    }

    /**
     * Pixel size requested from Coil for media stickers unless keepOriginalImageSize is set.
     */
    val mediaStickerSize = 1024

    /**
     * The same set instance is handed to every Finished state; it is cleared and refilled at each
     * startRendering.
     */
    private val renderingOptions = HashSet<String>()
    fun startRendering(
        isUserPremium: Boolean,
        options: Set<String> = HashSet(),
        params: RenderingParams = RenderingParams(),
        ignoreMusicDuration: Boolean = false,
        renderResultCallback: (RenderResultResource) -> Unit = {}
    ) {
        // Resets run in order: cancel the old job, reset the state and result, then replace the
        // options, before the new job starts.
        renderJob?.cancel()
        renderingState_.tryEmit(Initial)
        resultResourceStateFlow_.tryEmit(null)
        renderingOptions.clear()
        renderingOptions.addAll(options)
        // Runs on the IO dispatcher because rendering, file deletion and metadata reads block.
        renderJob = viewModelScope.launch(Dispatchers.IO) {
            clearFilesForProjectUID()
            val hasDynamicFrames = hasDynamicContent()
            // A song or any dynamic element selects video; otherwise a single still image is
            // rendered.
            if (currentSong.value != null ||
                hasDynamicFrames
            ) {
                // Example: a song whose trim spans 0 ms falls back to 10 000; with no song, or
                // with ignoreMusicDuration, the longest dynamic element is used, and 10 000 is
                // used when that is 0 or less.
                val totalDurationMs = if (currentSong.value != null &&
                    !ignoreMusicDuration
                ) {
                    getSongTrimDuration()
                        .takeIf { it > 0L } ?: 10_000L
                } else {
                    val longestDynamicDuration = getLongestDynamicElementDuration()
                    if (longestDynamicDuration > 0) {
                        longestDynamicDuration.toLong()
                    } else {
                        10_000L
                    }
                }
                val renderResult =
                    renderVideo(this, !isUserPremium, hasDynamicFrames, params)
                // A render stopped part way is not handed on as a result.
                ensureActive()
                resultResourceStateFlow_.tryEmit(renderResult)
                renderResultCallback(renderResult)
            } else {
                // A non-premium user gets a second image file; a premium user passes null and gets
                // one image.
                val renderResult = renderImage(
                    getResultImageFile(),
                    !isUserPremium,
                    if (!isUserPremium) getResultFreeImageFile() else null
                )
                resultResourceStateFlow_.tryEmit(renderResult)
                renderResultCallback(renderResult)
            }
        }
    }

    /**
     * Takes a non-null id; getFileForSongId below also accepts null and then returns null.
     */
    fun getSongFile(songId: String): File? {
        return musicFilesManager.getFileForSongId(songId)
    }

    fun getFileForSongId(songId: String?): File? {
        return songId?.let {
            musicFilesManager.getFileForSongId(it)
        }
    }

    /**
     * Trimmed length in milliseconds: a 200 000 ms song with trim [10, 60] gives 120 000 − 20 000
     * = 100 000. With no song file both reads give 0.
     */
    private fun getSongTrimDuration(): Long {
        val file = getFileForSongId(currentSong.value?.id) ?: File("fake")
        val start = (songTrimValues.value.getOrNull(0) ?: 0f) / 100f
        val startDuration = (start * getDuration(file.absolutePath)).toLong()

        val end = (songTrimValues.value.getOrNull(1) ?: 0f) / 100f
        val endDuration = (end * getDuration(file.absolutePath)).toLong()
        return endDuration - startDuration
    }

    /**
     * Reads the duration metadata in milliseconds; returns 0 when the key is absent or anything
     * throws, and the retriever is released in every case.
     */
    private fun getDuration(path: String): Long {
        val mmr = MediaMetadataRetriever()
        return try {
            mmr.setDataSource(path)
            val duration = mmr.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION
            )
            duration?.toLong() ?: 0
        } catch (ex: Exception) {
            0L
        } finally {
            mmr.release()
        }
    }

    /**
     * Overridable, but clearFilesForProjectUID deletes only names that start with "VID_" plus
     * projectId.
     */
    open fun getRenderPaidVideoName(): String {
        return "VID_${projectId}_video.mp4"
    }

    open fun getRenderLogoVideoName(): String {
        return "VID_${projectId}_video_l.mp4"
    }

    fun getResultVideoFile(): File {
        return File(app.filesDir, getRenderPaidVideoName())
    }

    fun getResultFreeVideoFile(): File {
        return File(app.filesDir, getRenderLogoVideoName())
    }

    /**
     * Fixed names shared by every project, so each image render overwrites the previous one.
     */
    fun getResultImageFile(): File {
        return File(app.filesDir, "result.jpg")
    }

    fun getResultFreeImageFile(): File {
        return File(app.filesDir, "result_l.jpg")
    }

    fun setSongTrimValues(values: List<Float>) {
        _songTrimValues.tryEmit(values)
    }

    fun shareResource(file: File, type: RenderResultResource.Type, text: String = ""): Intent {
        return SocialUtils.getShareIntent(app, file, type.mimeType(), text)
    }

    /**
     * With resetPosition the trim becomes [0, trimProgressWhenReset] and is set before the song is
     * emitted.
     */
    open fun setCurrentSong(
        song: SongEntity?,
        resetPosition: Boolean = false,
        trimProgressWhenReset: Float = 100f,
    ) {
        if (resetPosition) {
            setSongTrimValues(
                arrayListOf(
                    0f,
                    trimProgressWhenReset
                )
            )
        }
        _currentSong.tryEmit(song)
    }

    fun toggleVolume() {
        _volumeMuted.tryEmit(!_volumeMuted.value)
    }

    fun saveLabel(label: StageLabel?, onSaved: suspend (Boolean) -> Unit = {}) {
        // A null label is ignored and onSaved is never called.
        label?.let { stageLabel -> saveElement(stageLabel, onSaved) }
    }

    /** Writes the element's image into the device gallery (MediaStore). */
    fun saveElement(element: BasicStageElement, onSaved: suspend (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            // onSaved gets the value the callback last set by the time saveToGallery returns, or
            // false if it was never called.
            var saved = false
            element.saveToGallery(app) { saved = it }
            onSaved(saved)
        }
    }

    fun copyToClipboard(element: BasicStageElement, onCopied: suspend (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            // The clipboard copy runs even when saveToFile reports failure; onCopied receives that
            // result.
            val file = MediaUtils.getFileForClipboard(app)
            val result = element.saveToFile(file)
            MediaUtils.copyFileToClipboard(app, file)
            onCopied(result)
        }
    }

    fun changeCollageLayout(collageElement: CollageElement, collageParams: CollageParams) {
        // The border width is set before the new layout node is applied.
        collageElement.setBorderWidth(collageParams.dividerWidth)
        collageElement.setCollageNode(getCollageLayout(collageParams.id))
    }

    abstract fun getCollageLayout(id: Int): CollageLayout


    /**
     * Applies one background choice to a collage: a colour at full alpha, an image uri through the
     * sticker loader, no drawable for a video, or a remote image through Coil.
     */
    fun changeBackgroundForCollage(element: CollageElement, back: SelectedBackGround) {
        when (back) {
            is BackgroundColor -> {
                element.setBackgroundColor(
                    ElementColorModel(
                        back.color.color,
                        back.color.toColor,
                        1.0f
                    )
                )
            }

            is BackgroundImageUri -> {
                val stickerPath = back.uri.toString()

                uriCollageImagesLoader.load(
                    stickerPath,
                    {},
                    { bitmap ->
                        element.setBackgroundDrawable(BitmapDrawable(app.resources, bitmap))
                    }
                )
            }

            is BackgroundVideoUri -> {
                // A video choice clears any image background.
                element.setBackgroundDrawable(null)
            }

            is BackgroundImageUrl -> {
                viewModelScope.launch {
                    // allowHardware(false) asks Coil for a software bitmap, and both caches keep
                    // repeated choices from reloading.
                    val request = ImageRequest.Builder(app)
                        .data(back.url)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .allowHardware(false)
                        .build()
                    val result = loader.execute(request)
                    // If the load fails, result.drawable is null and the background is cleared.
                    element.setBackgroundDrawable(result.drawable)
                }
            }
        }
    }

    /**
     * Returns silently when either the sticker or its category is not found in the repo.
     */
    suspend fun addStickerOnStage(
        stickerId: Int,
        showHelper: Boolean = true,
        tint: ElementColorModel? = null
    ) {
        val sticker = contentRepo.getStickerById(stickerId).firstOrNull() ?: return
        val category = contentRepo.getStickerCategory(sticker.categoryId).firstOrNull() ?: return
        StageSticker(
            loader = { stickerPath, _, callback ->
                viewModelScope.launch {
                    val request = ImageRequest.Builder(app)
                        .data(stickerPath)
                        .allowHardware(false)
                        .build()
                    // Anything Coil returns that is not a BitmapDrawable ends the load without
                    // calling back.
                    val bitmap = (loader.execute(request).drawable as? BitmapDrawable)?.bitmap
                        ?: return@launch
                    callback(bitmap)
                }
            },
            cache = HashMap(),
        ).apply {
            setCurrentStickerPath(sticker.imageUrl)
            tint?.let {
                setFillColor(it)
            }
            // Qualified because inside apply, this refers to the sticker.
            this@BasicEditorVM.stage.value.addElement(
                this,
                LayoutParams(Gravity.CENTER),
                showHelper
            )
        }
    }

    override fun onCleared() {
        // The engine is released before the base class finishes clearing.
        engine.release()
        super.onCleared()
    }

    /**
     * The loader does nothing because the bitmap is set directly. The sticker is added without the
     * helper, at top-start by default.
     */
    fun addDoodleBitmap(
        bitmap: Bitmap,
        uri: Uri,
        type: StickerType = StickerType.DOODLE,
        params: LayoutParams = LayoutParams(Gravity.START or Gravity.TOP)
    ) {
        Log.d(TAG, "addMediaOnStage bitmap: $bitmap")
        StageSticker(
            loader = { _, _, _ ->

            },
        ).apply {
            setType(type)
            setCurrentBitmap(bitmap)
            setCurrentStickerPath(uri.toString())
            this@BasicEditorVM.stage.value.addElement(
                this,
                params,
                false
            )
        }
    }

    /**
     * Stickers are loaded through Coil capped at mediaStickerSize unless keepOriginalImageSize is
     * set.
     */
    suspend fun addMediaOnStage(
        uri: Uri,
        type: StickerType = StickerType.MEDIA,
        keepOriginalImageSize: Boolean = false,
        params: LayoutParams = LayoutParams(Gravity.CENTER)
    ) {
        Log.d(TAG, "addMediaOnStage: $uri")
        StageSticker(
            loader = { stickerPath, _, callback ->
                viewModelScope.launch {
                    val request = ImageRequest.Builder(app)
                        .data(stickerPath)
                        .allowHardware(false)
                        .apply {
                            if (!keepOriginalImageSize) {
                                size(mediaStickerSize)
                            }
                        }
                        .build()
                    val bitmap = (loader.execute(request).drawable as? BitmapDrawable)?.bitmap
                        ?: return@launch
                    callback(bitmap)
                }
            },
        ).apply {
            setType(type)
            setCurrentStickerPath(uri.toString())
            this@BasicEditorVM.stage.value.addElement(
                this,
                params
            )
        }
    }

    abstract fun onRateUs()

    /**
     * Shares the watermarked file when there is one, otherwise the main file.
     */
    fun shareToInst(res: RenderResultResource): Intent {

        return SocialUtils.getShareToInstIntent(
            app,
            res.freeVersionFile ?: res.file,
            res.type == RenderResultResource.Type.VIDEO
        )
    }

    companion object {
        private const val STICKER_SIZE = 1200
        val stickerSize: Int
            get() = STICKER_SIZE
    }

    /**
     * speedMultiplier is passed unchanged to the engine for each video pass.
     */
    data class RenderingParams(val speedMultiplier: Float = 1f)

    /**
     * Returns 0 for a null uri. Unlike getDuration, exceptions from reading the metadata
     * propagate, though the retriever is still released.
     */
    @Throws(IOException::class)
    suspend fun getVideoDuration(uri: Uri?, context: Context): Long {
        var duration = 0L

        if (uri != null) {
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(context, uri)
                val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                duration = durationStr?.toLong() ?: 0L
            } finally {
                mmr.release()
            }
        }
        Log.d(TAG, "rememberDuration: $duration")
        return duration
    }

    /**
     * Has no effect when the stage target is not a BasicStageElement.
     */
    fun setTargetElementTimeRange(range: LongRange) {
        (stage.value.target as? BasicStageElement)?.setTimeRange(range)
    }

    open fun setElementActive(stageElement: StageElement) {
        stage.value.setTargetElement(stageElement)
    }

    /**
     * -1 is passed to the engine as the custom duration unless a subclass overrides it.
     */
    open fun getCustomDuration(): Long {
        return -1
    }

    fun startDoodleDrawing() {
        _doodleDrawingActive.tryEmit(true)
    }

    /**
     * A supplied bitmap is added as a doodle sticker with Uri.EMPTY as its path.
     */
    fun stopDoodleDrawing(bitmap: Bitmap? = null) {
        _doodleDrawingActive.tryEmit(false)
        if (bitmap != null) {
            viewModelScope.launch {
                addDoodleBitmap(bitmap, Uri.EMPTY)
            }
        }
    }

    /**
     * Background elements and labels with empty text are kept out of the layers list.
     */
    fun StageElement.visibleLayerElement(): Boolean {
        return this !is StageBackgroundElement &&
                (this !is StageLabel || this.text.isNotEmpty())
    }

    fun onBasicEditorAction(action: BasicEditorAction) {
        when (action) {
            is BasicEditorAction.ElementReady -> {
                val icon = action.icon
                if (icon != null) {
                    addWatermark(icon, action.label)
                } else {
                    setStageLabel(action.label)
                }
                showActiveTarget()
            }
        }
    }

    fun showActiveTarget() {
        targetLabel?.setHidden(false)
    }

    /**
     * If targetLabel is set, its contents are replaced; otherwise a copy of the given label is
     * added, so later edits to the argument do not reach the stage.
     */
    fun setStageLabel(stageLabel: StageLabel) {
        targetLabel?.copyFrom(stageLabel)
            ?: stage.value
                .addElement(
                    stageLabel.copy(),
                    LayoutParams(Gravity.CENTER)
                )
    }

    fun addWatermark(icon: Int, stageLabel: StageLabel) {
        // The label is reset before the template wraps it.
        stageLabel.reset()
        stage.value
            .addElement(
                WaterMarkTemplate(icon, resourceDrawableLoader, stageLabel),
                LayoutParams(
                    Gravity.CENTER
                )
            )
    }

    fun addGif(gifPath: String) {
        val gifSticker = GifStickerMovie()
        gifSticker.setGifPath(gifPath)
        stage.value.addElement(
            gifSticker,
            LayoutParams(Gravity.CENTER)
        )
    }
    /**
     * Uses the same 0 and 15_000 bounds as the default clip, with the extra flag set to true.
     */
    protected fun getBasicClipByDrawer(drawer: Drawer):RenderClip {
        return RenderClip(
                { CompositionOldSupportDrawer({ drawer }) }, 0, 15_000, true
        )
    }
}
