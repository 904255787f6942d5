/*
 * Renders a design-time preview of the Editing screen inside the app theme. It feeds the screen
 * fixed sample data and empty callbacks, so the layout can be inspected without a running player
 * or a loaded project.
 */
package com.garlero.reely.ui.editor.maineditor

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.garlero.reely.ui.theme.ReelyTheme

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun previews() {
  ReelyTheme {
    // A single text layer spanning 0 to 3 seconds with a stretched layout serves as the template
    // for the sample layers.
    val layer =
      TimelineLayer(
        id = "text/init",
        type = LayerType.Text,
        from = 0f,
        duration = 3f,
        left = 0f,
        layout = LayerLayout.stretched(),
      )
    // The three copies differ only by id, so all of them cover the same 0 to 3 second span.
    val layers =
      listOf(
        layer.copy(id = "1"),
        layer.copy(id = "2"),
        layer.copy(id = "3"),
      )
    // videoPlayer and videoUri are null, so no playback source is supplied. renderProgress is 0.5
    // while isRendering is false. timelineState is built from the single template layer, while
    // layers passes the three copies.
    Editing(
      viewportAspectRatio = 0.9456f,
      isPlaying = false,
      timelineScrollState = ScrollState(0),
      videoPlayer = null,
      layers = layers,
      selectedLayer = 1,
      isEditing = false,
      generating = false,
      modified = false,
      selectedTab = 0,
      tabs = listOf("Общее", "Сцены", "Субтитры"),
      isRendering = false,
      renderProgress = 0.5f,
      elapsedTimeSeconds = 2,
      titlePos = "5s",
      timeShift = TimeShiftLabel(enabled = false, left = 0f, startTime = "1s", endTime = "2s"),
      totalDuration = "10s",
      duration = 10f,
      timelineItems = listOf("1"),
      onPlay = {},
      onPause = {},
      onStop = {},
      onRender = {},
      onRelease = {},
      onVideoPlayerReady = {},
      onStartVideo = {},
      onSeek = {},
      isSeeking = false,
      currentPosition = 0f,
      onStartEditText = {},
      onShowDeleteConfirmation = { index -> },
      onSetPlayerReady = {},
      onShowAddMediaMenu = {},
      voicePromptConfig =
        VoicePromptConfig(
          availableVoices =
            listOf(
              VoiceConfig("femme", "Femme", "Female"),
              VoiceConfig("male", "Male", "Male"),
            ),
          selectedVoice = VoiceConfig("femme", "Femme", "Female"),
          onVoiceChange = {},
        ),
      onGenerateAudio = { _, _ ->
      },
      videoUri = null,
      timelineState = TimelineState(listOf(layer)),
    )
  }
}
