/*
 * Keeps the movie's clips in play order and mirrors them into Compose state: the total length in
 * seconds and a snapshot copy of the list. Each mutating method edits the list and then calls
 * setStates, so observers get fresh values. Time lookups walk the list from the start, adding up
 * clip durations.
 */
package com.garlero.reely.ui.editor.model

import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

class MovieContext {

    internal val clips = ArrayList<ReelyClip>()

    private val durationState = mutableStateOf(0f)

    val duration: State<Float> = durationState

    private val clipListState = mutableStateOf(clips.toList())

    val clipList: State<List<ReelyClip>> = clipListState

    fun isEmpty() = clips.isEmpty()

    fun addClip(clip: ReelyClip) {
        clips.add(clip)
        setStates()
    }

    fun removeClips(clips: List<ReelyClip>) {
        this.clips.removeAll(clips)
        setStates()
    }

    /**
     * Any direct edit to the internal clips list must be followed by this call, or the UI keeps
     * stale values. toList creates a new list, so the state sees a new value. Example: clips of
     * 1500 and 2500 ms give a duration of 4.0 seconds.
     */
    internal fun setStates() {
        durationState.value = duration() / 1000f
        clipListState.value = clips.toList()
    }

    fun getById(id: String): ReelyClip? {
        return clips.find { it.id == id }
    }

    /**
     * Returns the first clip whose end is past the time. Example: clips of 1000 and 2000 ms at
     * time 1000 give acc 1000 (not greater), then 3000, so the second clip is returned. A time at
     * or past the total returns null.
     */
    fun getByTime(time: Long): ReelyClip? {
        var acc = 0L
        for (clip in clips) {
            acc += clip.durationMillis
            if (acc > time) {
                return clip
            }
        }
        return null
    }

    fun setClipDuration(id: String, duration: Float) {
        val index = clips.indexOfFirst { it.id == id }
        if (index != -1) {
            clips[index] = clips[index].copy(duration = duration)
            setStates()
        }
    }

    fun replaceClip(id: String, clip: ReelyClip) {
        val index = clips.indexOfFirst { it.id == id }
        if (index != -1) {
            clips[index] = clip
            setStates()
        }
    }

    fun duration(): Long {
        return clips.sumOf { it.durationMillis }
    }

    fun durationOfNotEmpty(): Float {
        // Clips whose uri is Uri.EMPTY are left out of this sum.
        return clips.filter { it.uri != Uri.EMPTY }.sumOf { it.duration.toDouble() }.toFloat()
    }

    /**
     * The start and end use each clip's float duration, not durationMillis. An unknown id returns
     * 0f to 0f.
     */
    fun timeRangeOf(id: String): Pair<Float, Float> {
        val index = clips.indexOfFirst { it.id == id }
        if (index != -1) {
            val duration = clips[index].duration
            var acc = 0f
            for (i in 0 until index) {
                acc += clips[i].duration
            }
            return acc to acc + duration
        } else {
            return 0f to 0f
        }
    }

    /**
     * An unknown id returns 0, the same as the first clip.
     */
    fun startTimeOf(id: String): Long {
        val index = clips.indexOfFirst { it.id == id }
        if (index != -1) {
            var acc = 0L
            for (i in 0 until index) {
                acc += clips[i].durationMillis
            }
            return acc
        } else {
            return 0L
        }
    }

    fun hasAtLeastOneMedia(): Boolean {
        return clips.any { it.uri != Uri.EMPTY }
    }

}
