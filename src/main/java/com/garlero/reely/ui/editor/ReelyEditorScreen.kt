/*
 * Builds the movie editor screen: a preview of the stage, play controls, and a bottom area that
 * shows the clip list and movie settings, the selected element's settings, or doodle controls.
 * Playback is driven by the view model's animateState and animationProgressState; the preview,
 * play controls, clip list and several effects read and write them. A local target state decides
 * which bottom panel is shown, and showTextEdit switches to a full-screen text editor and changes
 * what Back does. Music edits go through showEditMusicChannel, whose collector opens
 * showMusicEditor in the shared bottom sheet.
 */
package com.garlero.reely.ui.editor

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import com.garlero.choosemedia.ui.MediaResource
import com.garlero.choosemedia.ui.rememberMediaChooser
import com.garlero.elementsedit.layers.LayersButton
import com.garlero.elementsedit.layers.FontlyLayersDialog
import com.garlero.engine.paint.compose.rememberDoodleState
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.text.StageLabel
import com.garlero.gallerycompose.SelectGalleryMediaMode
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.core.entity.SongSource
import com.garlero.music.ui.compose.MusicChooser
import com.garlero.music.ui.compose.rememberMusicChooser
import com.garlero.reely.data.projects.ReelyProjectsVM
import com.garlero.reely.ui.editor.duration.StageElementDurationConfig
import com.garlero.reely.ui.editor.maineditor.ReelyAddMediaPanel
import com.garlero.reely.ui.editor.music.MusicEditBottomPanel
import com.garlero.reely.ui.editor.maineditor.MovieParamsPanel
import com.garlero.reely.ui.editor.model.MovieContext
import com.garlero.reely.ui.editor.model.ReelyClip
import com.garlero.reely.ui.editor.movie.ClipList
import com.garlero.reely.ui.editor.preview.PreviewPanel
import com.garlero.reely.ui.editor.scene.TargetElementConfigPanel
import com.garlero.textedit.TextEditScreen
import com.garlero.textedit.TextEditVM
import com.garlero.watermark.WatermarkList
import com.garlero.watermark.iconRes
import com.garlero.textedit.compositionlocal.LocalTextEditorColors
import com.garlero.textedit.compositionlocal.TextEditorColors
import com.ixnerex.commonandroid.core.fireUpdate
import com.ixnerex.commonandroid.events.EventTracker
import com.ixnerex.commonandroid.ui.ExitEditorDialog
import com.ixnerex.commonandroid.ui.bottomsheet.m2.LocalBottomSheetData
import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetData
import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetLayout
import com.ixnerex.commonandroid.ui.bottomsheet.m2.show
import com.ixnerex.commonandroid.ui.doodle.DoodleControls
import com.ixnerex.commonandroid.ui.editor.ReelyPlayControls
import com.ixnerex.fontly.FontsVM
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "ReelyEditorScreen"

/**
 * Everything that must outlive recomposition lives in editVM; state that only this screen needs
 * (menus, text editor, duration panel, target) is remembered here and resets if the screen leaves
 * composition.
 */
@Composable
fun ReelyEditorScreen(
    editVM: ReelyEditorVM,
    sessionId: String? = null,
    snackbarHostState: SnackbarHostState,
    fontsVM: FontsVM,
    onExit: () -> Unit = {},
    onShare: () -> Unit = {},
    onAddSticker: () -> Unit = {},
    onAddMenuAction: () -> Unit = {},
    onAddMenuExtraAction: () -> Unit = {},
    onClipEdit: () -> Unit = {},
    onClipsDone: () -> Unit = {},
) {
    val reelyProjectsVM: ReelyProjectsVM = hiltViewModel()

    val songEntity = editVM.currentSong.collectAsState()
    val stage = editVM.stage.collectAsState()
    val movieContext: MovieContext = editVM.movieContext
    val duration by movieContext.duration
    val clipList by movieContext.clipList
    val textEditVm: TextEditVM = hiltViewModel()
    val scope = rememberCoroutineScope()

    val mediaChooser = rememberMediaChooser()

    val bottomSheetData = LocalBottomSheetData.current

    val freeMode by editVM.isInFreeMode.collectAsState()

    val watermarkDialogTitle = stringResource(com.ixnerex.localize.R.string.tool_mode_watermark)

    // Recomputes only when clipList changes; it switches the add-media panel's empty-clip
    // handling.
    val hasEmptyClips by remember {
        derivedStateOf { clipList.any { it.type == ReelyClip.Type.EMPTY } }
    }

    // Sharing needs at least one clip. In free mode the movie also needs at least one real media
    // item; outside free mode any non-empty clip list is enough.
    val canShare by remember {
        derivedStateOf {
            clipList.isNotEmpty() && if (editVM.isInFreeMode.value) {
                movieContext.hasAtLeastOneMedia()
            } else {
                true
            }
        }
    }

    val volumeMuted = editVM.volumeMuted.collectAsState()

    val musicChooser = rememberMusicChooser()

    // Starts as an empty list, so the layers button stays hidden until the flow emits.
    val layers by editVM.layersFlow.collectAsState(initial = emptyList())

    var showLayersMenu by remember {
        mutableStateOf(false)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        val showAddMenu = remember { mutableStateOf(false) }
        var showTextEdit by remember { mutableStateOf(false) }
        var showDuration by remember { mutableStateOf(false) }

        BackHandler(enabled = showTextEdit) {
            showTextEdit = false
        }

        // After a one-second wait, the flag is set only when the non-empty clips add up to a
        // positive duration and it was not set before. A zero-length movie leaves it unset.
        LaunchedEffect(Unit) {
            delay(1000)

            if (movieContext.durationOfNotEmpty() > 0f && !editVM.autoAnimateLaunched) {
                editVM.autoAnimateLaunched = true
            }
        }

        var animate by editVM.animateState
        val animationProgress by editVM.animationProgressState
        // Playhead time is progress times total duration, e.g. progress 0.25 in a 20-second movie
        // gives 5.
        val currentTime = remember {
            derivedStateOf {
                animationProgress * duration
            }
        }

        // Seeded once from the stage's target at first composition. After that it changes only
        // through this screen and the panels that receive targetState, not through later stage
        // emissions.
        val targetState = remember {
            mutableStateOf(stage.value.target)
        }
        var target by targetState

        // Each derived value is null unless the target is of that exact kind, so at most one of
        // the two is non-null.
        val targetLabel by remember {
            derivedStateOf {
                target as? StageLabel
            }
        }
        val targetSticker by remember {
            derivedStateOf {
                target as? StageSticker
            }
        }

        // While the text editor is open the label is not forwarded, so editVM.targetLabel keeps
        // its value during editing.
        fireUpdate(targetLabel) { label ->
            if (!showTextEdit) {
                editVM.targetLabel = label
            }
        }

        fireUpdate(targetSticker) { sticker ->
            editVM.targetSticker = sticker
        }

        // The editor works on a copy, so the stage label is untouched until the edit is applied.
        // The original is hidden so that it does not show under the editor. Setting target keeps
        // it selected after the editor closes.
        val onStageTextModifyClicked: (StageLabel) -> Unit = {
            textEditVm.setTarget(it.copy())
            it.isHidden = true
            showTextEdit = true
            target = it
        }

        // Opening the text editor always stops playback; closing it shows the edited label again,
        // which stays hidden if the edit was dismissed.
        LaunchedEffect(Unit) {
            snapshotFlow {
                showTextEdit
            }.onEach { editMode ->
                if (editMode) {
                    animate = false
                } else {
                    editVM.showActiveTarget()
                }
            }.collect()
        }

        // The clip under the playhead becomes the selected clip; with none there, the selection
        // is kept.
        LaunchedEffect(Unit) {
            // Example: progress 0.5 in a 10000-long movie looks up the clip at 5000 and selects
            // its id.
            snapshotFlow { editVM.animationProgressState.value }.collect { progress ->
                editVM.movieContext.getByTime((progress * editVM.movieContext.duration()).toLong())
                    ?.let { editVM.selectedClipIdState.value = it.id }
            }
        }

        // Selecting any element stops playback. Setting target back to null does not restart it.
        LaunchedEffect(Unit) {
            snapshotFlow {
                target
            }.onEach {
                if (it != null) {
                    animate = false
                }
            }.collect()
        }

        val showExitDialog = remember { mutableStateOf(false) }

        // The second callback exits without saving. The third one saves first and exits only after
        // saveProject returns, because both run in the same coroutine.
        ExitEditorDialog(
            showExitDialog,
            { onExit() },
            {
                scope.launch {
                    reelyProjectsVM.saveProject(editVM.getProjectForSaving())
                    onExit()
                }
            }
        )

        // The change check runs in a coroutine. With unsaved changes the exit dialog is shown
        // instead of leaving. Off while the text editor is open: back then closes the editor.
        BackHandler(enabled = !showTextEdit) {
            scope.launch {
                if (!editVM.movieContext.isEmpty()) {
                    showExitDialog.value = true
                } else {
                    onExit()
                }
            }
        }

        // A 1080 by 1920 canvas matches the preview's 0.5625 aspect ratio (1080 / 1920 = 0.5625).
        val doodleState = rememberDoodleState(1080f, 1920f)
        val doodleDrawingActive by editVM.doodleDrawingActive.collectAsState()

        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
        ) {
            // The 60dp box stays even when the header is hidden for text editing, so the preview
            // below does not move.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
            ) {
                if (!showTextEdit) {
                    TopEditorHeader(
                        Modifier,
                        currentTime,
                        duration,
                        {
                            // Same exit rule as the Back handler: a movie with content asks
                            // through the dialog, an empty one exits at once.
                            scope.launch {
                                if (!editVM.movieContext.isEmpty()) {
                                    showExitDialog.value = true
                                } else {
                                    onExit()
                                }
                            }
                        },
                        volumeMuted,
                        { editVM.toggleVolume() },
                        doodleDrawingActive,
                        doodleState.hasUndoState.value,
                        { doodleState.undo() },
                        { doodleState.clear() }
                    )
                }
            }

            // matchHeightConstraintsFirst sizes the preview from the height given by weight(1f),
            // then derives its width from the 9:16 ratio.
            PreviewPanel(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(8.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colors.surface)
                    .aspectRatio(0.5625f, matchHeightConstraintsFirst = true),
                editVM,
                editVM.animateState,
                volumeMuted,
                editVM.animationProgressState,
                {
                    // Progress reports from the preview are written back only while playing. When
                    // paused, the progress keeps whatever value seeking code last set.
                    if (animate) {
                        editVM.animationProgressState.value = it
                    }
                },
                stage,
                { element: StageElement? -> target = element },
                {
                    // Only labels open the text editor from the stage; other element kinds ignore
                    // this callback.
                    if (it is StageLabel) {
                        onStageTextModifyClicked(it)
                    }
                },
                movieContext.duration,
                doodleDrawingActive,
                doodleState
            )

            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                ReelyPlayControls(
                    Modifier
                        .weight(1f)
                        .height(36.dp),
                    editVM.animateState,
                    editVM.animationProgressState,
                    targetState
                )

                // With no layers there is no button, so the dialog can only be opened while layers
                // exist.
                if (layers.isNotEmpty()) {
                    LayersButton(
                        Modifier.clickable {
                            showLayersMenu = true
                        },
                        layers.size
                    )
                }

                Column(
                    modifier = Modifier.padding(start = 16.dp),
                    horizontalAlignment = Alignment.End
                ) {
                    // The dialog's visibility follows showLayersMenu, and its dismiss callback
                    // clears it. Picking an entry stops playback before the element is made
                    // active.
                    FontlyLayersDialog(
                        Modifier
                            .background(MaterialTheme.colors.surface)
                            .widthIn(min = 172.dp),
                        showLayersMenu,
                        { showLayersMenu = false },
                        layers
                    ) { stageElement ->
                        editVM.animateState.value = false
                        editVM.setElementActive(stageElement)
                    }
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(220.dp)
            ) {
                // Doodling replaces the whole bottom panel. Done passes the drawing result to the
                // view model. Cancel clears the canvas and passes null.
                if (doodleDrawingActive) {
                    DoodleControls(
                        doodleState = doodleState,
                        onDoneDoodling = {
                            editVM.stopDoodleDrawing(doodleState.result)
                        },
                        onCancelDoodling = {
                            doodleState.clear()
                            editVM.stopDoodleDrawing(null)
                        }
                    )
                } else {
                    // With nothing selected, the movie panels are shown; any selected element
                    // swaps them for its config panel.
                    if (target == null) {
                        Spacer(Modifier.height(8.dp))

                        MovieParamsPanel(movieContext.clipList, movieContext.duration, songEntity) {
                            // Template projects ignore this click. If a song is set, it goes
                            // straight to the channel. Otherwise a song is chosen first and then
                            // sent, so the music sheet always opens through the collector below.
                            if (editVM.isTemplateProject().not()) {
                                if (songEntity.value != null) {
                                    EventTracker.trackEvent("open_audio_editor")
                                    editVM.showEditMusicChannel.trySend(songEntity.value!!)
                                } else {
                                    // The event reports SIDLY songs as gallery and every other
                                    // source as files.
                                    musicChooser.selectMusic { song ->
                                        EventTracker.trackEvent(
                                            "import_audio",
                                            bundleOf(
                                                "source" to (if (song.songSource == SongSource.SIDLY) "gallery" else "files"),
                                                "duration" to song.length
                                            )
                                        )
                                        editVM.showEditMusicChannel.trySend(song)
                                    }
                                }
                            }
                        }

                        Spacer(modifier = Modifier.height(16.dp))
                        // The playing state is read before playback is stopped. Every tap then
                        // seeks to the clip's start: a clip starting at 3000 in a 12000-long movie
                        // sets progress to 0.25.
                        ClipList(
                            Modifier,
                            movieContext,
                            freeMode,
                            onClipsDone,
                            editVM.selectedClipIdState
                        ) { clip ->
                            val wasAnimating = animate
                            animate = false
                            editVM.animationProgressState.value =
                                editVM.movieContext.startTimeOf(clip.id).toFloat() / editVM.movieContext.duration()
                            // An empty clip in free mode is selected and opened for editing.
                            // Outside free mode, tapping it opens the media chooser to fill the
                            // empty clips.
                            if (clip.uri == Uri.EMPTY) {
                                if (editVM.isInFreeMode.value) {
                                    editVM.selectedClipIdState.value = clip.id
                                    onClipEdit()
                                } else {
                                    // Passes the current number of empty clips as count, e.g. 3
                                    // when three clips are still empty.
                                    val count = movieContext.clipList.value.count { it.type == ReelyClip.Type.EMPTY }
                                    mediaChooser.selectResource(
                                        count = count,
                                        videos = true,
                                        downloadImages = true
                                    ) {
                                        // A list result fills clips from its items, and any other
                                        // result is wrapped in a one-item list.
                                        if (it is MediaResource.ListResource) {
                                            editVM.populateEmptyClipsWithMedia(it.items)
                                        } else {
                                            editVM.populateEmptyClipsWithMedia(listOf(it))
                                        }
                                    }
                                }
                            } else if (clip.id != editVM.selectedClipIdState.value) {
                                editVM.selectedClipIdState.value = clip.id
                            } else if (!wasAnimating) {
                                editVM.selectedClipIdState.value = clip.id
                                onClipEdit()
                            }
                        }

                        Spacer(modifier = Modifier.height(16.dp))

                        // Only list and gallery results are used here; any other resource kind
                        // returned by the chooser adds nothing. The amount event counts list
                        // items, or 1 for a single gallery item.
                        ReelyAddMediaPanel(
                            {
                                val emptyCount = movieContext.clipList.value.count { it.type == ReelyClip.Type.EMPTY }
                                EventTracker.trackEvent(
                                    "add_media_to_project",
                                    bundleOf("limit" to emptyCount)
                                )
                                mediaChooser.selectResource(
                                    count = emptyCount,
                                    videos = true,
                                    downloadImages = true
                                ) {
                                    if (it is MediaResource.ListResource) {
                                        EventTracker.trackEvent(
                                            "added_media_to_project",
                                            bundleOf(
                                                "amount" to it.items.size
                                            )
                                        )
                                        editVM.populateEmptyClipsWithMedia(
                                            it.items
                                        )
                                    }
                                    if (it is MediaResource.GalleryResource) {
                                        EventTracker.trackEvent(
                                            "added_media_to_project",
                                            bundleOf(
                                                "amount" to 1
                                            )
                                        )
                                        editVM.populateEmptyClipsWithMedia(
                                            listOf(
                                                it
                                            )
                                        )
                                    }
                                }
                            },
                            onShare,
                            { showAddMenu.value = true },
                            canShare,
                            hasEmptyClips
                        )
                    } else {
                        // The duration button only raises showDuration; the panel itself is drawn
                        // at the bottom of the screen and stays hidden without a target.
                        TargetElementConfigPanel(
                            editVM,
                            snackbarHostState,
                            onAddSticker,
                            { showDuration = true },
                            onStageTextModifyClicked,
                            mediaChooser,
                            targetState,
                            16.dp
                        )
                    }
                }
            }
        }

        // Drawn after the main column in the same Box, so the editor covers the preview and panels
        // while open. Its colors come from the current Material theme.
        if (showTextEdit) {
            CompositionLocalProvider(
                LocalTextEditorColors provides TextEditorColors(
                    onPrimary = MaterialTheme.colors.primary,
                    background = MaterialTheme.colors.background
                )
            ) {
                val icon by textEditVm.icon.collectAsState()
                TextEditScreen(
                    textEditVm,
                    onBack = remember { { showTextEdit = false } },
                    showAlignmentControl = false,
                    showClipboardButton = true,
                ) { label ->
                    // A watermark's icon turns the text into a watermark with that icon; without
                    // one it becomes a stage label. The editor closes after either branch.
                    icon?.let { editVM.addWatermark(it, label) } ?: editVM.setStageLabel(label)
                    showTextEdit = false
                }
            }
        }

        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 16.dp)
        ) {
            // The callbacks, in order, add text, start a doodle, run onAddMenuAction, add an
            // image, add a sticker, add a watermark and run onAddMenuExtraAction. The menu is
            // shown by showAddMenu, which the add-media panel sets.
            DropdownAddMenu(
                Modifier,
                showAddMenu.value,
                { showAddMenu.value = false },
                {
                    // The new label is created in the coroutine before the editor is shown, so the
                    // editor never opens ahead of its target.
                    scope.launch {
                        textEditVm.createNewLabel(fontsVM)
                        showTextEdit = true
                    }
                },
                {
                    editVM.startDoodleDrawing()
                },
                onAddMenuAction,
                {
                    // Images only. Background, gallery and web results give a URI, with a web URL
                    // parsed. Any other result gives null and nothing is added.
                    mediaChooser.selectResource(galleryMediaMode = SelectGalleryMediaMode.IMAGE) { resource ->
                        val uri = when (resource) {
                            is MediaResource.BackgroundUri -> resource.uri
                            is MediaResource.GalleryResource -> resource.uri
                            is MediaResource.WebResource -> Uri.parse(resource.url)
                            else -> null
                        }
                        uri?.let {
                            // Launched in the view model's scope, so adding the media is not
                            // cancelled when this screen leaves composition.
                            editVM.viewModelScope.launch {
                                editVM.addMediaOnStage(it)
                            }
                        }
                    }
                },
                onAddSticker,
                {
                    scope.launch {
                        // Picking a watermark type hides the sheet, starts a watermark label in the
                        // default font and then opens the text editor.
                        bottomSheetData.show(watermarkDialogTitle) {
                            WatermarkList(Modifier.padding(top = 16.dp)) { watermarkType ->
                                scope.launch {
                                    bottomSheetData.modalBottomSheetState.hide()
                                    // If there is no default font or no file for it, no watermark
                                    // target is created, but the editor still opens.
                                    fontsVM.defaultFont().firstOrNull()?.let { font ->
                                        fontsVM.getFontFile(font.id)?.let {
                                            textEditVm.createWaterMarkAndSetTarget(it, watermarkType.iconRes())
                                        }
                                    }
                                    showTextEdit = true
                                }
                            }
                        }
                    }
                },
                onAddMenuExtraAction
            )
        }

        Box(modifier = Modifier.navigationBarsPadding()) {
            // Needs both the flag and a selected element. Both slide offsets use the panel's full
            // height, so it enters and leaves from below the screen edge.
            AnimatedVisibility(
                modifier = Modifier.align(Alignment.BottomCenter),
                visible = showDuration && target != null,
                enter = slideInVertically { it },
                exit = slideOutVertically { it }
            ) {
                StageElementDurationConfig(
                    Modifier
                        .background(MaterialTheme.colors.background)
                        .fillMaxWidth()
                        .height(270.dp)
                        .pointerInput(Unit) {
                            // Swallows taps so they don't reach the stage underneath
                            detectTapGestures { }
                        },
                    editVM,
                    { showDuration = false },
                    targetState
                )
            }

            // The transparent scrim leaves the editor visible behind an open sheet.
            BottomSheetLayout(
                sheetContent = { bottomSheetData.Content() },
                sheetState = bottomSheetData.modalBottomSheetState,
                scrimColor = Color.Transparent
            )

            // Each time the sheet settles as hidden its data is cleared, whether it was closed by
            // code or by the user.
            LaunchedEffect(Unit) {
                snapshotFlow {
                    bottomSheetData.modalBottomSheetState.currentValue
                }.collect {
                    if (it == ModalBottomSheetValue.Hidden) {
                        bottomSheetData.clear()
                    }
                }
            }

            LaunchedEffect(Unit) {
                // The channel is collected for as long as this Box is composed. Each song is
                // handled in its own coroutine, so the collector is not held up while a sheet is
                // being shown.
                editVM.showEditMusicChannel.receiveAsFlow().collect { song ->
                    scope.launch {
                        bottomSheetData.showMusicEditor(song, editVM, musicChooser, scope)
                    }
                }
            }
        }
    }
}

/**
 * Opens the music edit sheet for [song], with callbacks tied to that song: left deletes the song,
 * right replaces it through the chooser, and Apply sets it with its trim (and beat frames).
 */
private suspend fun BottomSheetData.showMusicEditor(
    song: SongEntity,
    editVM: ReelyEditorVM,
    musicChooser: MusicChooser,
    scope: CoroutineScope,
) {
    // A trim ending at 100 (or none) is passed on as no trim
    val trim = editVM.songTrimValues.value.let { if ((it.getOrNull(1) ?: 100f) == 100f) null else it }
    // Named so that the lambdas nested under with(scope) and show can refer to this
    // BottomSheetData without relying on receivers.
    val sheet = this
    // Inside this block, launch uses the screen's scope, so the hide calls and the apply step run
    // in coroutines started there.
    with(scope) {
        show {
            MusicEditBottomPanel(
                songEntity = song,
                getSongFile = editVM::getFileForSongId,
                initialTrimValues = trim,
                onCancelClick = { launch { sheet.modalBottomSheetState.hide() } },
                onLeftClick = {
                    editVM.setCurrentSong(null, true)
                    launch { sheet.modalBottomSheetState.hide() }
                },
                onRightClick = {
                    musicChooser.selectMusic { params ->
                        EventTracker.trackEvent("import_audio", bundleOf("duration" to params.length))
                        // trySend does not suspend; if the channel cannot take the song, it is dropped.
                        editVM.showEditMusicChannel.trySend(params)
                    }
                },
            ) { framesMode, beats, newTrim ->
                // Applies to the song this sheet was opened with, not the current one.
                launch {
                    editVM.setCurrentSong(song)
                    editVM.setSongTrimValues(newTrim.toList())
                    // Beat slides are built only in frames mode and only when beats were given,
                    // using the same new trim that was just stored.
                    if (framesMode && beats != null) editVM.makeSlidesForBeats(beats, newTrim)
                    // Hidden only after the song, trim and slides are set, so the sheet stays up
                    // until those calls return.
                    sheet.modalBottomSheetState.hide()
                }
            }
        }
    }
}
