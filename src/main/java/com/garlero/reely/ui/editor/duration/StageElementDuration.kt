/*
 * Builds the editor panel that sets the time range of the stage element held in targetState. Two
 * tabs switch between a free trim mode and a clip-picking mode. In free mode the element's range
 * is turned into left and right progress fractions, and slider moves are turned back into a range
 * in milliseconds that goes to the view model while the engine seeks. In clip mode a tap snaps the
 * range to one clip's span. These states and effects live under the mode branch, so switching tabs
 * discards them and rebuilds them from the element.
 */
package com.garlero.reely.ui.editor.duration

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.StageElement
import com.garlero.reely.ui.components.videotimeline.LoadFramesInState
import com.garlero.reely.ui.editor.ReelyEditorVM
import com.garlero.reely.ui.editor.inMillis
import com.garlero.reely.ui.editor.progress
import com.garlero.reely.ui.editor.movie.ClipList
import com.ixnerex.commonandroid.ui.components.RoundedTab
import com.ixnerex.commonandroid.ui.components.video.EngineTimeLinePrepared
import com.ixnerex.commonandroid.ui.components.video.TrimSliderFrame
import com.ixnerex.commonandroid.ui.components.video.TrimSliderState
import com.ixnerex.commonandroid.ui.components.video.VideoTimelineState
import com.ixnerex.commonandroid.ui.components.video.rememberTrimSliderState
import com.ixnerex.commonandroid.ui.components.video.rememberVideoTimelineState
import com.ixnerex.localize.R

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun StageElementDurationConfig(
    modifier: Modifier = Modifier,
    editVM: ReelyEditorVM,
    onDone: () -> Unit = {},
    targetState: MutableState<StageElement?>
) {
    val movieContext = editVM.movieContext

    // Yields null when the target is not a BasicStageElement, and the effects below treat that the
    // same as an element with no range.
    val stageElement = remember { derivedStateOf { targetState.value as? BasicStageElement } }

    val videoTimelineState = rememberVideoTimelineState()
    LoadFramesInState(videoTimelineState, 6f, editVM)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Starts in FREEDOM on each new composition of this panel. Because the branches below
        // remember their own state, changing modes disposes the other branch's states and effects.
        val modeState: MutableState<DurationMode> = remember { mutableStateOf(DurationMode.FREEDOM) }

        Row(
            modifier = Modifier
                .wrapContentWidth(Alignment.CenterHorizontally)
                .align(Alignment.TopCenter)
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            RoundedTab(
                drawableRes = com.garlero.reely.R.drawable.ic_tool_duration,
                text = stringResource(R.string.freedom),
                selected = modeState.value == DurationMode.FREEDOM,
                onClick = { modeState.value = DurationMode.FREEDOM })
            Spacer(Modifier.width(16.dp))
            RoundedTab(
                drawableRes = com.garlero.reely.R.drawable.ic_movie,
                text = stringResource(R.string.choose_frame),
                selected = modeState.value == DurationMode.FRAME,
                onClick = { modeState.value = DurationMode.FRAME })
        }
        //Here is the part of configuration screen for modes.
        when (modeState.value) {
            DurationMode.FREEDOM -> {
                // Defaults cover the whole movie (0 to 1) until the effect below reads the
                // element's actual range.
                val leftProgressState = remember { mutableStateOf(0f) }
                val rightProgressState = remember { mutableStateOf(1f) }
                val duration = remember {
                    derivedStateOf { movieContext.duration() }
                }

                // Keyed on Unit, so it starts once each time free mode is entered. snapshotFlow
                // emits again whenever a different element is selected, and the clamps keep both
                // fractions inside 0 to 1. The engine then seeks to the left edge of the range.
                LaunchedEffect(Unit) {
                    snapshotFlow { stageElement.value }.onEach { stageElem ->
                            val timeRange = stageElem?.timeRange
                            leftProgressState.value = if (timeRange != null) {
                                timeRange.first.progress(duration.value).coerceAtLeast(0f)
                            } else 0f
                            rightProgressState.value = if (timeRange != null) {
                                timeRange.last.progress(duration.value).coerceAtMost(1f)
                            } else 1f

                            editVM.navigateEngineToProgress(leftProgressState.value)
                        }.launchIn(this)
                }

                val sliderState = rememberTrimSliderState()

                // Read only when the flow emits, not observed, so dragging changes the range but
                // switching handles alone does not emit.
                val activeHandle = sliderState.activeHandle
                // Converts fractions back to milliseconds, e.g. duration 10000 with left 0.25 and
                // right 0.5 gives 2500..5000. It also fires after the effect above sets the
                // fractions, so selecting an element writes its clamped range back. The seek
                // follows whichever edge the right handle is moving, otherwise the start.
                LaunchedEffect(Unit) {
                    snapshotFlow {
                        ((leftProgressState.value * duration.value).toLong()..(rightProgressState.value * duration.value).toLong())
                    }.onEach {
                        editVM.setTargetElementTimeRange(it)
                        editVM.navigateEngineToTime(if (activeHandle.value == TrimSliderState.Handle.RIGHT) it.last else it.first)
                    }.launchIn(this)
                }
                FreedomDurationConfig(Modifier.align(Alignment.Center), editVM, leftProgressState, rightProgressState,sliderState, videoTimelineState)
            }
            DurationMode.FRAME -> {
                // Holds the last tapped clip id and serves only as a remember key for
                // chosenClipId.
                val chosenClip = remember { mutableStateOf("") }
                // Finds the first clip whose span matches the element's range exactly, e.g. a clip
                // starting at 3000 ms with 2000 ms length matches only 3000..5000. It gives an
                // empty id when no clip matches, such as after a free trim.
                val chosenClipId = remember(stageElement.value, chosenClip.value) {
                    derivedStateOf {
                        movieContext.clips.firstOrNull { clip ->
                            val startTime = movieContext.startTimeOf(clip.id)
                            val endTime = clip.duration.inMillis() + startTime
                            stageElement.value?.timeRange == startTime..endTime
                        }?.id ?: ""
                    }
                }

                // A tap sets the range to that clip's full span, from its start time to start plus
                // its duration, and moves the engine to the clip's start.
                ClipList(
                    Modifier.align(Alignment.Center),
                    movieContext,
                    false,
                    selectedClipIdState = chosenClipId
                ) {
                    val start = movieContext.startTimeOf(it.id)
                    editVM.setTargetElementTimeRange(start..(start + it.duration.inMillis()))
                    // Changing this value rekeys chosenClipId, so the highlight recomputes after
                    // the tap.
                    chosenClip.value = it.id
                    editVM.navigateEngineToTime(start)
                }
            }
        }

        Text(
            text = stringResource(R.string.start_and_finish),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 34.dp),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
        // Modifier order matters here. The first padding is the margin outside the circle, the
        // background fills the 36dp circle, and the inner padding shrinks the glyph inside it.
        Icon(
            painter = painterResource(com.garlero.reely.R.drawable.ic_done),
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 16.dp, bottom = 24.dp)
                .background(
                    color = MaterialTheme.colors.primary,
                    shape = CircleShape,
                )
                .size(36.dp)
                .padding(8.dp)
                .clickable(onClick = onDone),
            contentDescription = "done",
        )
    }
}

/**
 * Stacks the frame strip and the trim slider in one 6:1 box. The slider writes straight into the
 * caller's progress states, which the effects in StageElementDurationConfig observe.
 */
@Composable
fun FreedomDurationConfig(
    modifier: Modifier,
    editVM: ReelyEditorVM,
    leftProgressState: MutableState<Float>,
    rightProgressState: MutableState<Float>,
    sliderState: TrimSliderState,
    videoTimelineState: VideoTimelineState
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .aspectRatio(6f),
        contentAlignment= Alignment.TopStart,
    ) {

        // Drawn first so the slider frame paints over the frames. It uses the same timeline state
        // whose frames were loaded by the caller.
        EngineTimeLinePrepared(Modifier.matchParentSize(), videoTimelineState)


        // Takes the same MutableStates the caller's effects watch, so each drag updates the
        // element's range without any extra callback.
        TrimSliderFrame(Modifier.fillMaxSize(), leftProgressState, rightProgressState, sliderState = sliderState)
    }
}
