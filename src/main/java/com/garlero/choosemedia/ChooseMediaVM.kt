/*
 * Passes the chooser's last source tab through to ChooseMediaSettingsRepo.
 */
package com.garlero.choosemedia

import androidx.lifecycle.ViewModel
import com.garlero.choosemedia.ui.ChooseMediaType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Remembers the chooser's last source tab. */
@HiltViewModel
class ChooseMediaVM @Inject constructor(
    private val settingsRepo: ChooseMediaSettingsRepo
) : ViewModel() {

    /**
     * This is a getter, so each read goes back to preferences and sees the latest saved tab.
     */
    val lastMediaType: ChooseMediaType? get() = settingsRepo.getLastMediaType()

    fun setLastMediaType(type: ChooseMediaType) = settingsRepo.setLastMediaType(type)
}
