package com.garlero.music.ui.compose

import androidx.compose.runtime.DisposableEffectResult
import com.garlero.music.ui.PlaySateVM

class StopPlayOnDispose(private val playVM: PlaySateVM) : DisposableEffectResult {
    /**
     * Playback stops when the owning effect leaves composition or restarts.
     */
    override fun dispose() {
        playVM.stopPlay()
    }

}
