/*
 * Bottom panel for picking a window of a song by length and position and, while the saved frames
 * mode is on, finding beats in the song file and counting those inside the window. The window is
 * held in two shared fractions (0..1), leftProgress and rightProgress. The duration slider moves
 * them through an effect, and the trim frame is handed the same state objects. A derived pair
 * turns them into percents for the apply callback and the player view model. Beats are filtered
 * against the window whenever it changes, and Apply returns the mode, the beat times in seconds
 * and the percent pair.
 */
package com.garlero.reely.ui.editor.music

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.ui.compose.AudioWave
import com.garlero.music.ui.compose.PlayWhenVisible
import com.garlero.music.ui.player.MusicPlayerVM
import com.garlero.reely.beats.Beat
import com.garlero.reely.beats.BeatDetectListener
import com.garlero.reely.beats.BeatsDetector
import com.garlero.reely.ui.components.GoodSliderWithTitle
import com.garlero.reely.ui.components.ReelyButton
import com.garlero.reely.ui.components.ReelyCircleColoredIconButton
import com.garlero.reely.ui.formatDuration
import com.garlero.reely.ui.theme.ReelyTheme
import com.garlero.reely.ui.theme.ReelyTypography
import com.ixnerex.commonandroid.ui.components.video.TrimFrameProgressType
import com.ixnerex.commonandroid.ui.components.video.TrimSliderFrame
import com.ixnerex.commonandroid.utils.rememberBooleanPreference
import com.ixnerex.localize.R
import java.io.File
import kotlinx.coroutines.withContext

private const val TAG="MusicEditbottomPanel"
/**
 * Upper limit on the starting window length when no trim values are given; the song length caps it
 * further, so a 6 second song starts with a 6 second window.
 */
private const val DEFAULT_TRIM_DURATION=10f // seconds

/**
 * @param initialTrimValues trim range start and end in percents (0-100)
 * @param getSongFile file to song audio content
 */
@Composable
fun MusicEditBottomPanel(
    songEntity: SongEntity,
    getSongFile: (id:String)->File?,
    initialTrimValues: List<Float>?=null,
    onCancelClick: () -> Unit = {},
    onLeftClick: () -> Unit = {},
    onRightClick: () -> Unit = {},
    onApply: (createFramesMode: Boolean, List<Float>?, Pair<Float, Float>) -> Unit = { _,_,_-> }
) {
    // Playback position filled in by PlayWhenVisible and drawn as the fill of the trim frame; it
    // only changes outside preview mode.
    val audioCurrentPosition = remember { mutableStateOf(0f) }
    // Kept in a boolean preference under this key, so the switch position carries over between
    // openings; it defaults to on.
    var createFramesMode by rememberBooleanPreference("createFramesModePref", true, true)
    // Restarts whenever createFramesMode or the song changes. It is null while the mode is off and
    // an empty list until detection finishes.
    val beats: List<Beat>? by produceState<List<Beat>?>(emptyList(), createFramesMode, songEntity) {
        // With the mode off the beats become null, which makes selectedBeats null and leaves Apply
        // always enabled.
        if (!createFramesMode) {
            value = null
            return@produceState
        }
        // The list is built inside the producer and assigned to value once, after withContext
        // returns, so observers get the whole result at once and never a partly filled list.
        val beats = mutableListOf<Beat>()
        var last = 0f
        withContext(BeatsDetector.beatsDispatcher) {
            val file = getSongFile(songEntity.id)
            // If no file is found the result is an empty list, which keeps Apply disabled in
            // frames mode.
            if (file != null) {
                BeatsDetector().run {
                    initialize(object : BeatDetectListener {
                        // Times arrive in milliseconds, since they are divided by 1000 later. A
                        // beat is kept only if it comes more than 1000 ms after the last kept one:
                        // for beats at 400, 1300 and 1500 ms, only 1300 is kept.
                        override fun onBeatDetected(time: Float, confidence: Float) {
                            // keep at most one beat per second
                            if (time - last > 1000f) {
                                Log.d(
                                    TAG,
                                    "onBeatDetected() called with: time = $time, confidence = $confidence last = $last"
                                )
                                beats.add(Beat(time, confidence))
                                last = time
                            }
                        }
                    })
                    readAudioDataFromFile(file.absolutePath)
                }
            }
        }
        Log.d(TAG, "MusicEditBottomPanel: beats = ${beats.size}")
        value = beats
    }
    // The song length is read as seconds, and every fraction below is measured against it.
    val songDuration = remember(songEntity) {
        songEntity.length.toFloat() // seconds
    }
    val maxLength = DEFAULT_TRIM_DURATION.coerceAtMost(songDuration ) // seconds
    // Window length in seconds, reset only when the song length changes. Trim values of 20 and 50
    // percent on a 60 s song give (50 - 20) * 60 / 100 = 18 s.
    val durationState = remember(songDuration) {
        mutableStateOf(
            // initial duration value
            if (initialTrimValues != null)
                ((initialTrimValues[1] - initialTrimValues[0]) * songDuration / 100f)
             else maxLength
        )
    }
    // note, we pass trim values in percents (0-100)
     val leftProgress = remember(initialTrimValues) {
         // Percent to fraction, so 25 becomes 0.25. Without trim values both edges start at 0, and
         // the duration effect below then sets the right edge.
         mutableStateOf( (initialTrimValues?.get(0)?:0f) / 100f) }
     val rightProgress = remember(initialTrimValues) {
         mutableStateOf((initialTrimValues?.get(1)?:0f) / 100f) }
    // Turns the fractions back into percents, so 0.1..0.4 gives the pair 10 to 40; onApply and the
    // player both read it.
    val trimValuesSlider = remember { // trim values for slider
        derivedStateOf { (leftProgress.value * 100f) to (rightProgress.value * 100f) }
    }
    // Null while frames mode is off. It reads both edges, so it is recomputed as the window moves.
    // A beat at 12 000 ms in a 60 s song sits at 0.2 and is kept for a window of 0.1..0.4, and
    // beats exactly on an edge count as inside.
    val selectedBeats by remember(createFramesMode, songDuration) {
        derivedStateOf {
            beats?.filter {
                val seconds = it.time / 1000f
                val pos = seconds / songDuration // fraction
                pos in leftProgress.value..rightProgress.value
            }
        }
    }

    // File for the waveform, looked up once per song.
    val songFileState = remember(songEntity) {
        mutableStateOf(getSongFile(songEntity.id))
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colors.surface,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .padding(top = 16.dp)
            .padding(horizontal = 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // row toggle mode to add frames
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
        ) {
            Spacer(modifier = Modifier.width(48.dp))
            Text(
                text = stringResource(id = R.string.choose_frame_max_time),
                style = ReelyTypography.bold17
            )
            Spacer(modifier = Modifier.width(8.dp))
            Switch(
                checked = createFramesMode,
                onCheckedChange = { createFramesMode = it },
                modifier = Modifier.padding(start = 8.dp),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = MaterialTheme.colors.primary,
                    checkedTrackColor = MaterialTheme.colors.primary,
                    uncheckedThumbColor = Color.Gray,
                    uncheckedTrackColor = Color.Gray
                )
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The count passed into the description is the number of selected beats plus one, or 0
        // when there is no beat list.
        val descr =
            if (createFramesMode) stringResource(R.string.choose_frame_descr, formatDuration(durationState.value), selectedBeats?.let { it.size + 1 } ?: 0)
            else stringResource(R.string.choose_frame_descr_no_frames)
        Text(text = descr, style = ReelyTypography.regular15)
        // Keeps the left edge fixed and moves the right edge to match the duration; if that would
        // go past the end, the window is shifted back so it ends at 1. With a 30 s song, a 10 s
        // duration and left at 0.8, 0.8 + 0.333 > 1, so left becomes 0.667 and right becomes 1.
        // snapshotFlow emits the current value first, so this also sets the right edge when the
        // panel opens.
        LaunchedEffect(durationState) {
            snapshotFlow { durationState.value }
                .collect {
                    if (leftProgress.value + it / songDuration > 1f) {
                        leftProgress.value = 1f - it / songDuration
                        rightProgress.value = 1f
                    } else {
                        rightProgress.value = leftProgress.value + it / songDuration
                    }
                }
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            ReelyButton(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .size(38.dp),
                contentPadding = PaddingValues(0.dp),
                onClick = onLeftClick,
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.background)
            ) {
                Icon(imageVector = Icons.Filled.KeyboardArrowLeft, contentDescription = null)
            }
            // Gets 1, the song length, 0.1 and the current duration; a selected value is written
            // to durationState, which triggers the effect above.
            GoodSliderWithTitle(
                modifier = Modifier.weight(1f),
                1f,
                songDuration, 0.1f,
                value = durationState.value,
                title = stringResource(R.string.tool_mode_duration),
                onValueSelected = {
                    durationState.value = it
                }
            )
            ReelyButton(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .size(38.dp),
                contentPadding = PaddingValues(0.dp),
                onClick = onRightClick,
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.background)
            ) {
                Icon(imageVector = Icons.Filled.KeyboardArrowRight, contentDescription = null)
            }

        }
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The waveform and the trim frame share the same Box and alignment, so the frame is
            // drawn over the waveform at the same height.
            AudioWave(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                songFileState
            )
            // Gets the two edge state objects themselves, not their values, along with the
            // playback position used for the fill.
            TrimSliderFrame(
                modifier = Modifier
                    .height(50.dp)
                    .fillMaxWidth(1f),
                leftProgress,
                rightProgress,
                showDuration = true,
                dashedFrame = false,
                currentProgress = audioCurrentPosition.value,
                progressType = TrimFrameProgressType.Fill
            )

        }
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 16.dp)
        ) {
            ReelyButton(
                modifier = Modifier
                    .size(48.dp),
                contentPadding = PaddingValues(0.dp),
                onClick =  onCancelClick,
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.background)
            ) {
                Icon(imageVector = Icons.Filled.Close, contentDescription = null)
            }
            Spacer(modifier = Modifier.width(16.dp))
            // In frames mode Apply needs at least one beat inside the window; a null or empty list
            // disables it.
            val applyEnabled = if (createFramesMode) selectedBeats?.isNotEmpty()==true else true
            ReelyCircleColoredIconButton(
                modifier = Modifier.size(48.dp),
                com.garlero.reely.R.drawable.ic_apply,
                onClick = {
                    onApply(createFramesMode, selectedBeats?.map { it.time/1000f }, trimValuesSlider.value )
                },
                enabled = applyEnabled
            )
        }
    }
    // Skipped in inspection mode, so previews render without the view model and without playback.
    if (!LocalInspectionMode.current) {
        val musicVM = hiltViewModel<MusicPlayerVM>()
        LaunchedEffect(Unit) {
            // Sends every window change to the player as percents; keyed on Unit, so a single
            // collector runs for as long as the panel stays in composition.
            snapshotFlow { trimValuesSlider.value }
                .collect {
                    musicVM.setStartEndValues(trimValuesSlider.value.first, trimValuesSlider.value.second  )
                }
        }
        // Reports the playback position back into audioCurrentPosition for the trim frame.
        PlayWhenVisible(songEntity, onChange = { audioCurrentPosition.value = it })
    }
}

@Preview(showBackground = true, name = "MusicEditBottomPanel Preview")
@Composable
private fun MusicEditBottomPanelPreview() {
    ReelyTheme {
        val previewContext = LocalContext.current
        val name =  previewContext.getString(R.string.preset)
        val songEntity = SongEntity("1", name, false, "", 10_000,  "", 0,  true)
        // The file lookup returns null, so beat detection gives an empty list and the waveform
        // gets no file.
        MusicEditBottomPanel(songEntity, { null })
    }
}
