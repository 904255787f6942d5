/*
 * Shows the editor preview, an animated reel with a stage overlay and an optional doodle layer,
 * and keeps a music player in step with it. Mute, play/pause and trim values from the caller reach
 * MusicPlayerVM through effects that start once, when the panel enters composition. Progress
 * reported by ReelyPreview is kept locally, so that a drop in progress rewinds the song. A
 * lifecycle observer halts playback when the host pauses, and the player is stopped again when the
 * panel leaves composition.
 */
package com.garlero.reely.ui.editor.preview

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.garlero.editorvm.BasicEditorVM
import com.garlero.engine.paint.compose.Doodle
import com.garlero.engine.paint.compose.DoodleState
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement
import com.garlero.music.ui.player.MusicPlayerVM
import com.ixnerex.commonandroid.ui.components.StageFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

private const val TAG = "PreviewPanel"

@Composable
fun <T> State<T>.collect(process: (T) -> Unit) {
    // Keyed on Unit, so one collection starts when the caller enters composition and runs until it
    // leaves; snapshotFlow re-reads the state and emits each new value.
    LaunchedEffect(Unit) {
        snapshotFlow { this@collect.value }
            .onEach(process)
            .launchIn(this)
    }
}

@Composable
fun PreviewPanel(
    modifier: Modifier = Modifier,
    vm: BasicEditorVM,
    isPlaying: MutableState<Boolean>,
    muted: State<Boolean>,
    renderStaticProgressState: State<Float>,
    onAnimationProgress: (Float) -> Unit,
    stageState: State<Stage>,
    onStageElementClick: (StageElement?) -> Unit = {},
    onStageElementChange: (StageElement) -> Unit = {},
    playbackSpeed: State<Float> = remember { mutableStateOf(10f) },
    showDoodle: Boolean = false,
    doodleState: DoodleState,
) {
    val currentSong = vm.currentSong.collectAsState()
    val musicVM = hiltViewModel<MusicPlayerVM>()
    val coroutineScope = rememberCoroutineScope()


    val animProgress = remember { mutableStateOf(0f) }
    // For example, a static progress of 0.5 at the default speed of 10 gives 0.5 × 10 × 1000 =
    // 5000 ms for the stage.
    val renderDuration = remember {
        derivedStateOf { (renderStaticProgressState.value * playbackSpeed.value * 1000).toLong() }
    }
    muted.collect { isMuted ->
        if (isMuted)
            musicVM.mutePlayer()
        else
            musicVM.unMutePlayer()

    }
    // The trim values are read once on entry, so later trim changes are not sent to the player
    // from here.
    LaunchedEffect(Unit) {
        val value = vm.songTrimValues.value
        musicVM.setStartEndValues(value.first(), value.last())
    }
    //just updating music play start/pause
    LaunchedEffect(Unit) {
        snapshotFlow { isPlaying.value }
            .onEach { isPlaying ->
                if (isPlaying) {
                    // Playing with no current song does nothing.
                    currentSong.value?.let { musicVM.playSong(it) }
                } else {
                    musicVM.setPlay(false)
                }
            }
            .launchIn(this)
    }
    //Stopping the player and song on PAUSE
    val lifecycleOwner = LocalLifecycleOwner.current
    // Setting isPlaying to false on ON_PAUSE also makes the play/pause flow above call
    // setPlay(false).
    DisposableEffect(Unit) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    isPlaying.value = false
                    musicVM.stopPlaying()
                }

                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Stops the music and removes the observer when the panel leaves composition, so the
        // observer does not outlive it.
        onDispose {
            musicVM.stopPlaying()
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }



    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {

        ReelyPreview(
            vm = vm,
            isPlaying = isPlaying.value,
            pauseProgress = renderStaticProgressState,
        ) { progress ->
            if (progress < animProgress.value) {
                coroutineScope.launch(Dispatchers.Main) {
                    musicVM.seekToStart()
                }
            }
            animProgress.value = progress
            onAnimationProgress(progress)
        }
        // Fills the box over the preview and gets the derived duration as state, not as a plain
        // value.
        StageFragment(
            modifier = Modifier.matchParentSize(),
            onStageElementClicked = onStageElementClick,
            onStageElementValueChange = onStageElementChange,
            stage = stageState.value,
            duration = renderDuration
        )

        // Drawn after the stage, so the doodle layer sits on top of it.
        if (showDoodle) {
            Doodle(modifier = Modifier.matchParentSize(), doodleState = doodleState)
        }
    }
}
