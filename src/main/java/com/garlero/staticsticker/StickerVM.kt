/*
 * Connects StickerContentRepo to the sticker screens. Category and sticker reads pass straight
 * through as flows, except the full category list, which is shared as one StateFlow. Starring and
 * use tracking are launched in viewModelScope and return at once. Tints are kept as one map per
 * category: it is read through getCachedTintColor and written back whole through
 * setCachedTintColor, and each writer holds tintLock so it builds on the previous write.
 */
package com.garlero.staticsticker

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlero.engine.model.GradientColor
import com.garlero.staticsticker.core.entity.StickerCategoryEntity
import com.garlero.staticsticker.core.entity.StickerEntity
import com.garlero.staticsticker.core.repo.StickerContentRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import javax.inject.Inject

/** The sticker categories (all and starred), their stickers, and the tint kept per category. */
@HiltViewModel
class StickerVM @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repo: StickerContentRepo,
    okHttpClient: OkHttpClient,
) : ViewModel() {
    private val tintLock = Mutex()

    /**
     * Collection starts eagerly when the view model is built and lasts until viewModelScope ends.
     * Until the repository first emits, collectors see an empty list.
     */
    val stickerCategories: StateFlow<List<StickerCategoryEntity>> =
        repo.getStickerCategories().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val favouriteStickerCategories: Flow<List<StickerCategoryEntity>> = repo.getFavouriteStickerCategories()

    fun changeStarredState(id: Int, starred: Boolean) {
        viewModelScope.launch { repo.changeStarredState(id, starred) }
    }

    fun getStickersForCategory(categoryId: Int): Flow<List<StickerEntity>> = repo.getStickersForCategory(categoryId)

    fun getStickerCategoryById(id: Int): Flow<StickerCategoryEntity?> = repo.getStickerCategory(id)

    fun setTintForCategory(categoryId: Int, color: GradientColor) {
        viewModelScope.launch {
            // One read-modify-write at a time, so quick changes don't lose each other.
            tintLock.withLock {
                // Adding a pair replaces only that key. For example, {3 to A} plus (5 to B) stores
                // {3 to A, 5 to B}, and tinting 3 again overwrites its entry.
                setCachedTintColor(context, getCachedTintColor(context).first() + (categoryId to color))
            }
        }
    }

    /**
     * Reads one snapshot of the stored map without taking tintLock. A category that was never
     * tinted gets GradientColor.noColor.
     */
    suspend fun getTintForCategory(categoryId: Int): GradientColor =
        getCachedTintColor(context).first()[categoryId] ?: GradientColor.noColor

    fun trackStickerUsed(id: Int) {
        viewModelScope.launch { repo.stickerUsed(id) }
    }
}
