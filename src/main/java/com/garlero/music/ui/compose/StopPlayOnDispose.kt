/*
 * Stops playback through the view model when the effect that returns this result is disposed.
 */
package com.garlero.music.ui.compose

import androidx.compose.runtime.DisposableEffectResult
import com.garlero.music.ui.PlayStateVM

class StopPlayOnDispose(private val playVM: PlayStateVM) : DisposableEffectResult {
    override fun dispose() {
        playVM.stopPlay()
    }

}
