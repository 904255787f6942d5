/*
 * Holds the background collections for the UI as a StateFlow.
 */
package com.ixnerex.backgrounds.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.backgrounds.core.BackgroundCollection
import com.ixnerex.backgrounds.core.BackgroundContentRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import okhttp3.OkHttpClient
import javax.inject.Inject

/** The background collections of the chooser's Collections tab. */
@HiltViewModel
class BackgroundVm @Inject constructor(
    @ApplicationContext context: Context,
    repo: BackgroundContentRepo,
    okHttpClient: OkHttpClient,
) : AndroidViewModel(context.applicationContext as Application) {
    /**
     * Eagerly starts collecting in viewModelScope as soon as the view model is built, so the
     * repository's refresh runs even before any screen reads the state. The empty list is the
     * value until the first emission, and collecting stops when the view model is cleared.
     */
    val collections: StateFlow<List<BackgroundCollection>> =
        repo.getCollections().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
