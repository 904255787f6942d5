package com.garlero.music.ui.compose

import androidx.lifecycle.ViewModel
import com.garlero.music.core.entity.SongEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Holds, across the navigation to the music screen, where the chosen song goes. */
@HiltViewModel
class SelectMusicVM @Inject constructor() : ViewModel() {
    var onMusicSelected: ((SongEntity) -> Unit)? = null
}
