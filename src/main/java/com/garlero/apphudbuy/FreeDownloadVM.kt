package com.garlero.apphudbuy

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import javax.inject.Inject

/** Counts the free uses of premium features that the config grants a free user (free_first_feature_use). */
@HiltViewModel
class FreeDownloadVM @Inject constructor(
    app: Application,
    config: FreeFeatureUsageConfig,
) : AndroidViewModel(app) {
    private val freeUses = config.freeFirstFeatureUse.stateIn(viewModelScope, SharingStarted.Eagerly, 0)
    private val prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** True, and one free use spent, while free uses are left. */
    fun useForFree(): Boolean {
        val used = prefs.getInt(USED_KEY, 0)
        if (used >= freeUses.value) return false
        prefs.edit().putInt(USED_KEY, used + 1).apply()
        return true
    }

    private companion object {
        const val PREFS = "apphudbuy"
        const val USED_KEY = "free_feature_uses"
    }
}
