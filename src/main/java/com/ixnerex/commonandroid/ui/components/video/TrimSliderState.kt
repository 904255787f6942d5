package com.ixnerex.commonandroid.ui.components.video

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/** How a trim frame shows the playing position: a line, or the played part filled. */
enum class TrimFrameProgressType { Line, Fill }

/** Which part of a trim frame is being dragged: written by the frame, read by its screen. */
class TrimSliderState {
    enum class Handle { NONE, LEFT, RIGHT, CENTER }

    val _activeHandle: MutableState<Handle> = mutableStateOf(Handle.NONE)
    val activeHandle: State<Handle> get() = _activeHandle
}
