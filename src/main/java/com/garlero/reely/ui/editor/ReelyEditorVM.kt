/*
 * Runs the reel editor: an ordered MovieContext of timed clips is mirrored into the shared
 * RenderEngine, one RenderClip per clip id, plus one extra "stage" clip that paints text and
 * stickers through a StageDrawer over the whole movie. Each clip's engine start time comes from
 * its position in the context, so every change to durations, order or membership is followed by
 * refreshEngineClips or by direct start times. A project is set up in one of three ways: empty,
 * from a template, or from a saved project. Saving snapshots the context, stage, song and trim
 * into a ReelyProjectDbEntity. The playhead is kept as a 0..1 fraction in animationProgressState.
 */
package com.garlero.reely.ui.editor

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.Gravity
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import coil.ImageLoader
import com.garlero.choosemedia.ui.GalleryResourceType
import com.garlero.choosemedia.ui.MediaResource
import com.garlero.editorvm.BasicEditorVM
import com.garlero.engine.compilation.AudioConfig
import com.garlero.engine.drawer.element.StageDrawer
import com.garlero.engine.gl2.clip.DrawerFactory
import com.garlero.engine.gl2.clip.RenderClip
import com.garlero.engine.gl2.clip.StageRenderClip
import com.garlero.engine.gl2.drawer.CanvasTextureDrawer
import com.garlero.engine.gl2.drawer.ColorGLDrawer
import com.garlero.engine.gl2.drawer.image.ImageDrawer
import com.garlero.engine.gl2.drawer.video.VideoTextureDrawer
import com.garlero.engine.gl2.engine.ChangeState
import com.garlero.engine.gl2.engine.RenderEngine
import com.garlero.engine.model.Resolution
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.collage.CollageLayout
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.StageLabel
import com.garlero.music.core.IxnerexMusicRepo
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.data.MusicFilesManager
import com.garlero.music.domain.usecase.CacheCustomSongUseCase
import com.garlero.music.domain.usecase.GetSongByIdUseCase
import com.garlero.reely.data.appwrite.AppwriteRepo
import com.garlero.reely.data.appwrite.entity.TemplateDbEntity
import com.garlero.reely.data.projects.ProjectsRepo
import com.garlero.reely.data.projects.entity.ProjectType
import com.garlero.reely.data.projects.entity.ReelyProjectDbEntity
import com.garlero.reely.ui.editor.model.MovieContext
import com.garlero.reely.ui.templates.CreateProjectVM
import com.garlero.reely.ui.editor.model.ReelyClip
import com.garlero.reely.ui.editor.model.defConfig
import com.garlero.reely.ui.editor.model.toReelyClipType
import com.garlero.reely.ui.editor.scene.setLabelParams
import com.garlero.staticsticker.core.repo.StickerContentRepo
import com.ixnerex.commonandroid.content.ProjectNumberProvider
import com.ixnerex.commonandroid.ui.AspectRatioModel
import com.ixnerex.fontly.core.repo.FontsContentRepo
import com.ixnerex.fontly.data.FilesManager
import com.ixnerex.fontly.data.repo.ColorsRepo
import com.garlero.engine.RenderCore
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch


/**
 * Converts milliseconds to seconds and divides by a duration in seconds, so 3000L.progress(12f) is
 * 0.25. The division is in Float, so a zero duration gives Infinity or NaN instead of throwing.
 */
fun Long.progress(totalDuration: Float) = this / 1000f / totalDuration

/**
 * Same fraction with both values in milliseconds: 3000L.progress(12000L) is 0.25.
 */
fun Long.progress(durationMillis: Long) = this.toFloat() / durationMillis

/**
 * Converts seconds to whole milliseconds and truncates toward zero: 2.5f gives 2500, and 0.0005f
 * gives 0.
 */
fun Float.inMillis(): Long = (this * 1000).toLong()

/**
 * Passes a fixed portrait aspect model at FHD_PORT to BasicEditorVM, which supplies the engine,
 * song and trim flows, and rendering used below.
 */
@HiltViewModel
class ReelyEditorVM @Inject constructor(
    app: Application,
    loader: ImageLoader,
    @Named("software") val stickerLoader: StickerLoader,
    private val contentRepo: StickerContentRepo,
    private val musicFilesManager: MusicFilesManager,
    private val musicRepo: IxnerexMusicRepo,
    private val resourceDrawableLoader: ResourceDrawableLoader,
    private val cacheCustomSongUseCase: CacheCustomSongUseCase,
    private val projectNumberProvider: ProjectNumberProvider,
    private val getSongByIdUseCase: GetSongByIdUseCase,
    private val projectsRepository: ProjectsRepo,
    private val appwriteRepo: AppwriteRepo,
    private val fontsRepo: FontsContentRepo,
    private val colorsRepo: ColorsRepo,
    filesMan: FilesManager,
    private val state: SavedStateHandle,
) : BasicEditorVM(
    app,
    musicFilesManager,
    AspectRatioModel(
        displayValue = "",
        imageResource = -1,
        resolution = Resolution.FHD_PORT,
    ),
    stickerLoader,
    loader,
    contentRepo,
    filesMan,
    false,
    resourceDrawableLoader,
) {

    // Read on the render side by the stage clip's visibility lambda. It is set only inside
    // doInGLMode and between onBeforeRender and onAfterRender, and it is atomic because the flag
    // is written and read from different threads.
    private val drawStageInGL = AtomicBoolean(false)

    val animateState = mutableStateOf(false)

    // Starts as a 1080x1920 stage. initWithProject replaces the whole value when a saved project
    // carries its own stage.
    private val stage_ = MutableStateFlow(
        Stage().apply {
            resolution = Resolution(1080, 1920)
        }
    )

    override val stage = stage_.asStateFlow()

    // A var because initWithProject rebuilds it for a loaded stage. The stage clip reads it
    // through a lambda on every use, so the replacement takes effect without re-adding the clip.
    private var sceneDrawer = StageDrawer(stage.value)

    private val _isInitialized = MutableStateFlow(false)
    val isInitialized = _isInitialized.asStateFlow()

    private val _isInFreeMode = MutableStateFlow(true)
    val isInFreeMode = _isInFreeMode.asStateFlow()

    // Registers the overlay once under id "stage". refreshEngineClips later stretches it from 0 to
    // the full movie duration, so it covers every clip.
    init {
        engine.also { engine ->
            val drawerFactory = DrawerFactory {
                // Positioning helpers are switched off before each frame so that guides never
                // appear in frames drawn through the engine.
                CanvasTextureDrawer { canvas, mat, time ->
                    stage.value.showPositioningHelpers = false
                    sceneDrawer.drawFrame(
                        mat,
                        canvas,
                        time
                    )
                }
            }
            engine.addClip(
                StageRenderClip(drawerFactory, { drawStageInGL.get() }, { sceneDrawer }),
                "stage",
                100,
            )
        }
    }

    // The flag is cleared only after the block has returned.
    suspend fun doInGLMode(f: suspend RenderEngine.() -> Unit) {
        drawStageInGL.set(true)
        engine.f()
        drawStageInGL.set(false)
    }

    // Clip order in this context decides every clip's start time; startTimeOf and duration are
    // derived from it.
    val movieContext = MovieContext()

    // Playhead position as a fraction of the movie, where 0 is the start and 1 is the end.
    val animationProgressState = mutableStateOf(0f)

    init {
        viewModelScope.launch {
            snapshotFlow { animationProgressState.value }.onEach {
                animationProgressState.value = it
            }.launchIn(this)
        }
    }

    // The empty string selects nothing; selectedClip is then null because no clip id matches.
    val selectedClipIdState = mutableStateOf("")

    // Recomputed when either the clip list or the selected id changes.
    val selectedClip = derivedStateOf {
        movieContext.clipList.value.firstOrNull {
            it.id == selectedClipIdState.value
        }
    }


    private fun dumpState() {
        Log.d("ddd", "dumping State ===================================================")
        state.keys().forEach { key ->
            Log.d("ddd", "state key is $key value is ${state.get<Any>(key)}")
        }
        Log.d("ddd", "dumping State FINISH =============================================")
    }

    // Fills EMPTY clips in list order and stops once the media runs out; filled clips do not use
    // up media. For example, clips [EMPTY, VIDEO, EMPTY, EMPTY] with two items give clip 0 item 0
    // and clip 2 item 1, and clip 3 stays empty.
    fun populateEmptyClipsWithMedia(list: List<MediaResource>) {
        var i = 0
        movieContext.clipList.value.forEach { clip ->
            if (i >= list.size) return
            if (clip.type == ReelyClip.Type.EMPTY) {
                changeClipResource(clip, list[i])
                i++
            }
        }
    }


    // Runs on the engine's compute thread over every registered clip. Context clips get their
    // start time from their order and their seconds converted to milliseconds. The "stage" clip is
    // reset to span 0 up to the total duration.
    private fun refreshEngineClips() {
        engine.clipControl.visitComputeThread { clip, id ->
            movieContext.getById(id)?.let {
                clip.startTime = movieContext.startTimeOf(id)
                clip.duration = it.duration.inMillis()
            }
            if (id == "stage") {
                clip.startTime = 0
                clip.duration = movieContext.duration()
            }
        }
    }

    // The context is updated first so that refreshEngineClips reads the new start times of this
    // clip and of every later clip. The video start position is pushed afterwards with the new
    // length.
    fun setClipDuration(clip: ReelyClip, duration: Float) {
        movieContext.setClipDuration(clip.id, duration)
        refreshEngineClips()
        mutateClipConfig(clip, duration)
    }

    // A video clip gets its trim start and its length in milliseconds, so a duration of 2.5 sends
    // 2500. For video and image clips alike, a transform is pushed only when both the matrix and
    // the rect differ from identity, which leaves untouched clips on the engine's default framing.
    private fun mutateClipConfig(clip: ReelyClip, duration: Float) {
        if (clip.config is ReelyClip.Config.VideoConfig) {
            engine.clipControl.addChangeState(
                clip.id,
                ChangeState.VideoStartPosition(
                    clip.config.startTimeMs,
                    (duration * 1000).toLong()
                )
            )
            if (clip.config.transformMatrix != RenderCore.matrixIdentity &&
                clip.config.matrixRect != RenderCore.rectFIdentity
            ) {
                engine.clipControl.addChangeState(
                    clip.id,
                    ChangeState.VideoMatrixTransform(
                        clip.config.transformMatrix,
                        clip.config.matrixRect
                    )
                )
            }
        }
        if (clip.config is ReelyClip.Config.ImageConfig) {
            if (clip.config.transformMatrix != RenderCore.matrixIdentity &&
                clip.config.matrixRect != RenderCore.rectFIdentity
            ) {
                engine.clipControl.addChangeState(
                    clip.id,
                    ChangeState.VideoMatrixTransform(
                        clip.config.transformMatrix,
                        clip.config.matrixRect
                    )
                )
            }
        }
    }

    // Builds a copy that keeps the old clip's id, duration and position, with a new uri, a new
    // type and that type's default config. Resource kinds other than the three handled here are
    // ignored.
    fun changeClipResource(oldClip: ReelyClip, res: MediaResource) {
        Log.d(TAG, "changeClipResource: $res")
        val clip: ReelyClip? = when (res) {
            is MediaResource.GalleryResource -> {
                oldClip.copy(
                    uri = res.uri,
                    type = res.type.toReelyClipType(),
                    config = res.type.toReelyClipType().defConfig(),
                )
            }
            is MediaResource.CachedVideoUri -> {
                oldClip.copy(
                    uri = res.uri,
                    type = ReelyClip.Type.VIDEO,
                    config = ReelyClip.Type.VIDEO.defConfig(),
                )
            }
            is MediaResource.BackgroundUri -> {
                oldClip.copy(
                    uri = res.uri,
                    type = ReelyClip.Type.IMAGE,
                    config = ReelyClip.Type.IMAGE.defConfig(),
                )
            }
            else -> null
        }

        clip?.let {
            movieContext.replaceClip(oldClip.id, clip)

            // The engine swap runs in a coroutine because building an image drawer suspends while
            // the bitmap loads. The old render clip is removed under the same id before the new
            // one is added, so only one clip exists per id.
            viewModelScope.launch {
                engine.also { engine ->
                    engine.removeClip(clip.id)
                    engine.addClip(
                        RenderClip(
                            getDrawerFactory(clip),
                            movieContext.startTimeOf(clip.id),
                            clip.duration.inMillis()
                        ),
                        clip.id
                    )
                    selectedClipIdState.value = clip.id
                }
            }
        }
    }

    // A gallery pick becomes a 5-second clip; any type other than VIDEO is treated as an image.
    fun addClip(res: MediaResource.GalleryResource): ReelyClip {
        return addClip(
            ReelyClip(
                uri = res.uri,
                type = if (res.type == GalleryResourceType.VIDEO) ReelyClip.Type.VIDEO else ReelyClip.Type.IMAGE,
                duration = 5f,
            )
        )
    }

    // The start is captured before the coroutine, so the clip is placed at the current end of the
    // movie. The context only gains the clip inside the coroutine, after its drawer factory is
    // ready, so callers get the clip back before it is listed. The 500 ms delay postpones
    // selecting it.
    fun addClip(clip: ReelyClip, pushConfig: Boolean = false): ReelyClip {
        val start = movieContext.duration()
        viewModelScope.launch {
            engine.also { engine ->
                engine.addClip(
                    RenderClip(
                        getDrawerFactory(clip),
                        start,
                        clip.durationMillis
                    ),
                    clip.id
                )
                movieContext.addClip(clip)
                refreshEngineClips()
                if (pushConfig) {
                    mutateClipConfig(clip, clip.duration)
                }
                delay(500)
                selectedClipIdState.value = clip.id
            }
        }
        return clip
    }

    /** The clip leaves the context and the engine, and the clips after it move up. */
    fun removeClip(clip: ReelyClip) {
        movieContext.removeClips(listOf(clip))
        engine.removeClip(clip.id)
        refreshEngineClips()
    }

    override fun resetActiveElements() {
        stage.value.resetTarget()
    }

    private val TAG = "ReelyEditorVM"

    fun isTemplateProject(): Boolean {
        return projectType == ProjectType.TEMPLATE
    }

    // An id stored in saved state takes precedence, so after a backup the project keeps that id
    // even though currentProjectId may change.
    override val projectId: String
        get() {
            return state.get<String>("projId") ?: currentProjectId
        }

    var projectName: String? = null

    /**
     * ReelyEditVM does not support collage
     */
    override fun getCollageLayout(id: Int): CollageLayout = TODO("Not yet implemented")

    // Clears helpers and the target and enables the stage clip before a full render; onAfterRender
    // disables it again.
    override fun onBeforeRender() {
        stage.value.resetHelpers()
        stage.value.resetTarget()
        stage.value.showPositioningHelpers = false
        drawStageInGL.set(true)
    }

    override fun onAfterRender() {
        drawStageInGL.set(false)
    }

    /**
     * Progress is the element's start divided by the movie duration; for example 3000 of 12000
     * gives 0.25. It is written without the 0..1 clamp applied in navigateEngineToProgress.
     */
    fun setStageTimeToElement(element: StageElement) {
        if (element is BasicStageElement) {
            val start = element.timeRange.first
            val progress = (start.toDouble() / movieContext.duration()).toFloat()
            animationProgressState.value = progress
        }
    }

    // Activating an element also moves the playhead to where that element starts.
    override fun setElementActive(stageElement: StageElement) {
        super.setElementActive(stageElement)
        setStageTimeToElement(stageElement)
    }

    // An urgent save skips the thumbnail render, uses an empty-path file and saves under the fixed
    // id "urgent", so only one emergency copy exists at a time. A project without a name gets the
    // next number from projectNumberProvider. Trim values default to 0 and 100 when the list is
    // shorter.
    suspend fun getProjectForSaving(urgent: Boolean = false): ReelyProjectDbEntity {
        val thumbnailFile =
            if (urgent) File("") else getSaveThumbnailFile(projectId)
        if (projectName == null) {
            projectName = "Project ${projectNumberProvider.getNewProjectNumber()}"
        }
        if (!urgent) {
            renderImage(thumbnailFile)
        }
        return ReelyProjectDbEntity(
            id = if (urgent) "urgent" else projectId,
            title = projectName ?: "",
            movieContext = movieContext,
            thumbPath = thumbnailFile.absolutePath,
            songId = currentSong.value?.id,
            audioConfig = AudioConfig(
                _songTrimValues.value.getOrNull(0) ?: 0f,
                _songTrimValues.value.getOrNull(1) ?: 100f,
            ),
            stage = stage.value,
            projectType = projectType,
            instaMusicUrl = instaMusicUrl
        )
    }

    // One thumbnail per project id in the app's private files directory, overwritten on each save.
    private fun getSaveThumbnailFile(id: String): File {
        return File(getApplication<Application>().filesDir, "thumb_$id.png")
    }

    // Video clips get a texture drawer on their uri. Image clips suspend until stickerLoader calls
    // back, and any load failure falls back to the same solid colour drawer that EMPTY clips use,
    // so every clip always gets a drawer.
    private suspend fun getDrawerFactory(clip: ReelyClip): DrawerFactory {
        return when (clip.type) {
            ReelyClip.Type.VIDEO -> {
                DrawerFactory {
                    VideoTextureDrawer(app.applicationContext, clip.uri)
                }
            }
            ReelyClip.Type.IMAGE -> {
                try {
                    val bitmap = suspendCoroutine<Bitmap> { continuation ->
                        stickerLoader.load(
                            source = clip.uri.toString(),
                            onSuccess = { bitmap -> continuation.resume(bitmap) },
                            onFailure = { t -> continuation.resumeWithException(IllegalStateException(t)) },
                        )
                    }
                    DrawerFactory { ImageDrawer(bitmap) }
                } catch (e: Exception) {
                    DrawerFactory { ColorGLDrawer(floatArrayOf(0.129f, 0.157f, 0.247f, 1f)) }
                }
            }
            ReelyClip.Type.EMPTY -> {
                DrawerFactory { ColorGLDrawer(floatArrayOf(0.129f, 0.157f, 0.247f, 1f)) }
            }
        }
    }

    var targetSticker: StageSticker? = null
    // Generated once per ViewModel from the current time; initWithProject and restoreBackUp
    // overwrite it.
    private var currentProjectId = "id_${System.currentTimeMillis()}"

    // TEMPLATE until one of the initializers sets the type.
    private var projectType = ProjectType.TEMPLATE
    // A free-form project: user type, free mode on, the full song range 0 to 100, no song, and
    // ready at once.
    fun initializeEmptyProject() {
        projectType = ProjectType.USER
        _isInFreeMode.tryEmit(true)
        _songTrimValues.value = listOf(0f, 100f)
        _currentSong.tryEmit(null)
        _isInitialized.tryEmit(true)
    }

    // Free mode is off. The song and the slides load in separate coroutines while the text layers
    // are added immediately, and only the slide loader marks the editor as initialized.
    fun initializeWithTemplate(template: TemplateDbEntity) {
        _isInFreeMode.tryEmit(false)
        _songTrimValues.value = listOf(0f, 100f)
        projectType = ProjectType.TEMPLATE
        viewModelScope.launch {
            loadTemplateMedia(template)
        }
        for (layer in template.layers) {
            layer.type?.text?.let { textElement ->
                StageLabel().also { label ->
                    // The label is on the stage before its params place it, so adding it does
                    // not centre it again.
                    stage.value.addElement(
                        label,
                        LayoutParams(Gravity.CENTER)
                    )
                    // Fonts and colours for the label come from the repos, and the scope is passed
                    // in so that lookups can finish after this loop has returned.
                    textElement.setLabelParams(
                        label,
                        textElement.text ?: "",
                        viewModelScope,
                        stage.value,
                        layer,
                        fontsRepo,
                        colorsRepo
                    )
                    // Clears the stage's target after each label is added.
                    stage.value.resetTarget()
                }
            }
            Log.d(TAG, "initializeWithTemplate: layer = $layer")
        }

        // Receives the running total in seconds after each slide.
        var start = 0f

        viewModelScope.launch {
            loadTemplateSlides(template) {
                start = it
            }
        }

    }

    /** The template's song, which CreateProjectVM cached under the template's song id. */
    private suspend fun loadTemplateMedia(template: TemplateDbEntity) {
        // The song is looked up under the id that CreateProjectVM derives from the template id. If
        // nothing is found, the current song is left as it is.
        musicRepo.getSongById(CreateProjectVM.getSongId(template.templateId)).firstOrNull()
            ?.let {
                _currentSong.tryEmit(it)
            }
    }

    /** One clip a template frame: fixed frames show the template video, the others are empty. */
    private suspend fun loadTemplateSlides(template: TemplateDbEntity, onTotal: (Float) -> Unit) {
        // The template video file is fetched only when some frame is fixed; a missing file leaves
        // Uri.EMPTY. Durations arrive in milliseconds and become seconds. A fixed frame's
        // VideoConfig starts at the frame's own offset, so it shows that stretch of the template
        // video. For example, durations [2000, 3000] with fixed frame 1 give an empty 2 s clip at
        // 0 and a 3 s video clip that plays from 2000 ms.
        var totalTime = 0f
        val videoUri = if (template.fixedFrames.isEmpty()) Uri.EMPTY
        else appwriteRepo.getPermanentStoredFile(template.videoId)
            ?.let {
                Uri.fromFile(it)
            } ?: Uri.EMPTY
        template.durations.forEachIndexed { i, durationMs ->
            val start = totalTime.inMillis()
            val clip = if (i in template.fixedFrames) ReelyClip(
                uri = videoUri,
                type = ReelyClip.Type.VIDEO,
                duration = (durationMs / 1000f).toFloat(),
                fixed = true,
                config = ReelyClip.Config.VideoConfig(
                    startTimeMs = start
                )
            )
            else ReelyClip(
                uri = Uri.EMPTY,
                type = ReelyClip.Type.EMPTY,
                duration = (durationMs / 1000f).toFloat()
            )
            engine.addClip(
                RenderClip(
                    getDrawerFactory(clip), start,
                    clip.duration.inMillis()
                ), clip.id
            )
            movieContext.addClip(clip)
            if (i in template.fixedFrames) {
                // The config is posted to the render thread, where the engine clip added just
                // above already exists.
                engine.mRenderThread.post {
                    mutateClipConfig(clip, duration = clip.duration)
                }
            }
            totalTime += (durationMs / 1000f).toFloat()
            onTotal(totalTime)
        }
        instaMusicUrl = template.audioUrl
        // Set only after every slide is in both the engine and the context.
        _isInitialized.value = true
    }

    // Restores the name, type, id, clips, stage, song and trim. Stage and drawer are replaced
    // together so that the stage clip draws the loaded stage. Engine clips are added in a
    // coroutine because drawers may need bitmaps, and each clip's config is posted to the render
    // thread after it is added.
    private fun initWithProject(proj: ReelyProjectDbEntity) {
        projectName = proj.title
        val loadedContext = proj.movieContext
        projectType = proj.projectType
        _isInFreeMode.tryEmit(proj.projectType == ProjectType.USER)
        currentProjectId = proj.id
        // setStates runs after the loaded clips are copied in.
        movieContext.clips.addAll(loadedContext.clips)
        movieContext.setStates()
        proj.stage?.let { loadedStage ->
            stage_.value = loadedStage
            sceneDrawer = StageDrawer(stage_.value)
        }
        viewModelScope.launch {
            for (clip in movieContext.clips) {
                val factory = getDrawerFactory(clip)
                val startTime = movieContext.startTimeOf(clip.id).also {
                    Log.d("bbb", "initWithProject: set start time $it ")
                }
                engine.addClip(
                    RenderClip(
                        factory,
                        startTime,
                        clip.duration.inMillis()
                    ),
                    clip.id
                )
                engine.mRenderThread.post {
                    mutateClipConfig(clip, clip.duration)
                }
            }
        }
        viewModelScope.launch {
            musicRepo.getSongById(proj.songId ?: "").firstOrNull()?.let {
                _currentSong.tryEmit(it)
            }
        }
        _songTrimValues.tryEmit(
            listOf(proj.audioConfig.startProgress, proj.audioConfig.endProgress)
        )
        _isInitialized.tryEmit(true)
        // Sets the playhead to a small value above 0 instead of 0.
        animationProgressState.value = 0.00001f
        instaMusicUrl = proj.instaMusicUrl
    }

    // Uses the first value the repository emits; if no project has that id, nothing is
    // initialised.
    fun initializeWithProject(projectId: String) {
        viewModelScope.launch {
            projectsRepository.getProjectById(projectId).firstOrNull()?.let {
                initWithProject(it)
            }
        }
    }

    // Clamps to 0..1, so -0.2 becomes 0 and 1.3 becomes 1.
    fun navigateEngineToProgress(progress: Float) {
        Log.d(TAG, "navigateEngineToProgress: $progress")
        animationProgressState.value = progress.coerceAtLeast(0f).coerceAtMost(1f)
    }

    // 6000 ms of a 12000 ms movie gives progress 0.5.
    fun navigateEngineToTime(timeMs: Long) {
        navigateEngineToProgress((timeMs.toDouble() / movieContext.duration()).toFloat())
    }

    // Trim values are percentages of the song length, and beats are in the same unit as that
    // length. For example, with length 20, trim 0..50 and beats [2, 5, 9], the start is 0, the end
    // is 10 and the gaps are [2, 3, 4]. The remaining 1 is above 0.1, so the durations are [2, 3,
    // 4, 1]. Without a song the list is empty. Surplus clips are then removed, the remaining clips
    // are resized, and new EMPTY clips are appended at the current end.
    suspend fun makeSlidesForBeats(beats: List<Float>, trimValues: Pair<Float, Float>) {
        setSongTrimValues(listOf(trimValues.first, trimValues.second))
        // slide durations are the gaps between consecutive beats within the trimmed part of the song
        val durations = currentSong.value?.let { song ->
            var previous = (song.length * trimValues.first.toDouble() / 100f).toFloat()
            val end = (song.length * trimValues.second.toDouble() / 100f).toFloat()
            val list = beats.map { beat ->
                val gap = beat - previous
                previous = beat
                gap
            }.toMutableList()
            if (end - beats.last() > 0.1f) {
                list.add(end - beats.last())
            }
            list.toTypedArray()
        } ?: emptyArray()

        if (movieContext.clips.size > durations.size) {
            val extra = movieContext.clips.subList(durations.size, movieContext.clips.size).toList()
            extra.forEach { engine.removeClip(it.id) }
            movieContext.removeClips(extra)
        }
        var i = 0
        while (i < movieContext.clips.size) {
            setClipDuration(movieContext.clips[i], durations[i])
            i++
        }
        while (i < durations.size) {
            val clip = ReelyClip(
                uri = Uri.EMPTY,
                type = ReelyClip.Type.EMPTY,
                duration = durations[i],
            )
            val factory = getDrawerFactory(clip)
            engine.addClip(
                RenderClip(
                    factory,
                    movieContext.duration(),
                    clip.duration.inMillis()
                ),
                clip.id
            )
            movieContext.addClip(clip)
            i++
        }
    }

    // Only non-empty clips count, converted from seconds to milliseconds.
    override fun getCustomDuration(): Long {
        return movieContext.durationOfNotEmpty().inMillis()
    }

    // The id is stored once so that later backups and restores reuse it. The project itself is
    // saved as the single "urgent" entity.
    suspend fun saveProjectForBackUp(): String {
        if (state.get<CharSequence>("projId").isNullOrEmpty()) {
            state["projId"] = projectId
        }
        projectsRepository.saveProject(getProjectForSaving(true))
        return ""
    }

    // A backup is assumed whenever a non-empty id was stored in saved state.
    fun hasBackUp(): Boolean {
        return !state.get<CharSequence>("projId").isNullOrEmpty()
    }

    // Loads the "urgent" entity. projectId keeps returning the stored id because saved state takes
    // precedence over currentProjectId.
    fun restoreBackUp() {
        state.get<String>("projId")?.let {
            currentProjectId = it
            initializeWithProject("urgent")
        }
    }

    var autoAnimateLaunched = false

    // Holds at most one song; a newer send drops the unread older one, which is then passed to the
    // logging lambda.
    val showEditMusicChannel =
        Channel<SongEntity>(capacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST) {
            Log.d(TAG, "null() called")
        }
    var instaMusicUrl: String? = null

    // A fixed 2000 is reported regardless of the stage content.
    override fun getLongestDynamicElementDuration(): Int {
        return 2000
    }

    override fun hasDynamicContent(): Boolean {
        return true
    }

    override fun onRateUs() {

    }
}
