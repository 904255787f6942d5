// Stand-in for the foreign editing UI (voice prompts, a layer timeline) that
// src/main/java/.../maineditor/EditorPreviews.kt previews; that UI is not part of this program.
// The previewed members only: Editing lays out its tabs and its layers' ids.
package com.garlero.reely.ui.editor.maineditor

import android.net.Uri
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

enum class LayerType { Text }

class LayerLayout private constructor() {
    companion object {
        fun stretched() = LayerLayout()
    }
}

data class TimelineLayer(
    val id: String,
    val type: LayerType,
    val from: Float,
    val duration: Float,
    val left: Float,
    val layout: LayerLayout,
)

data class TimelineState(val layers: List<TimelineLayer>)

data class TimeShiftLabel(val enabled: Boolean, val left: Float, val startTime: String, val endTime: String)

data class VoiceConfig(val id: String, val name: String, val gender: String)

data class VoicePromptConfig(
    val availableVoices: List<VoiceConfig>,
    val selectedVoice: VoiceConfig,
    val onVoiceChange: (VoiceConfig) -> Unit,
)

@Suppress("UNUSED_PARAMETER")
@Composable
fun Editing(
    viewportAspectRatio: Float, isPlaying: Boolean, timelineScrollState: ScrollState, videoPlayer: Any?,
    layers: List<TimelineLayer>, selectedLayer: Int, isEditing: Boolean, generating: Boolean, modified: Boolean,
    selectedTab: Int, tabs: List<String>, isRendering: Boolean, renderProgress: Float, elapsedTimeSeconds: Int,
    titlePos: String, timeShift: TimeShiftLabel, totalDuration: String, duration: Float, timelineItems: List<String>,
    onPlay: () -> Unit, onPause: () -> Unit, onStop: () -> Unit, onRender: () -> Unit, onRelease: () -> Unit,
    onVideoPlayerReady: () -> Unit, onStartVideo: () -> Unit, onSeek: (Float) -> Unit, isSeeking: Boolean,
    currentPosition: Float, onStartEditText: () -> Unit, onShowDeleteConfirmation: (Int) -> Unit,
    onSetPlayerReady: () -> Unit, onShowAddMediaMenu: () -> Unit, voicePromptConfig: VoicePromptConfig,
    onGenerateAudio: (String, VoiceConfig) -> Unit, videoUri: Uri?, timelineState: TimelineState,
) = Column {
    Row { tabs.forEach { Text(it) } }
    timelineState.layers.forEach { Text(it.id) }
}
