/*
 * Holds the repository's colour list as a StateFlow for the UI to read. Hilt injects the
 * application context, which is cast to Application for AndroidViewModel, and the repository.
 */
package com.ixnerex.fontly

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.fontly.data.db.colors.ColorEntity
import com.ixnerex.fontly.data.repo.ColorsRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import javax.inject.Inject

/** The colours list for the editor's colour pickers. */
@HiltViewModel
class ColorsVM @Inject constructor(
    @ApplicationContext context: Context,
    repo: ColorsRepo,
) : AndroidViewModel(context.applicationContext as Application) {
    /**
     * Eagerly starts collecting when the view model is created and keeps collecting until its
     * scope ends, so readers see an empty list until the repository's flow first emits.
     */
    val colors: StateFlow<List<ColorEntity>> =
        repo.getColors().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
