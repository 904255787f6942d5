/*
 * Downloads one song unless it is already cached. A one-shot effect either hands a cached song to
 * onSuccess or collects the view model's download flow, writing progress into remembered state
 * that the loading layout reads. It calls onBack if the flow fails.
 */
package com.garlero.music.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.ui.ChooseTrackVM
import com.ixnerex.commonandroid.compose.localResourceLoadingLayout
import com.ixnerex.commonandroid.ui.LoadingScreen
import com.ixnerex.commonandroid.ui.LoadingType
import kotlinx.coroutines.flow.catch

@Composable
fun MusicDownloadScreen(
    onBack: () -> Unit = {},
    onSuccess: (SongEntity) -> Unit = {},
    songEntity: SongEntity? = null,
) {
    val vm: ChooseTrackVM = hiltViewModel()
    val progress = remember { mutableStateOf(0f) }
    // Cached tracks are handed over at once, others are downloaded first
    LaunchedEffect(key1 = Unit) {
        songEntity?.let {
            if (it.cached) {
                onSuccess(it)
            } else {
                vm.downloadTrack(it).catch { onBack() }.collect {
                    if (it.completed) {
                        // Hands over the original song marked cached, not the emitted item.
                        onSuccess(songEntity.copy(cached = true))
                    } else {
                        progress.value = it.progress
                    }
                }
            }
        }
    }
    val layoutProvider = localResourceLoadingLayout.current
    if (null != layoutProvider) {
        layoutProvider.invoke(progress)
    } else {
        // A progress of 0.42 is shown as 42.
        LoadingScreen(
            (progress.value * 100).toInt(), loadingType = LoadingType.DOWNLOADING_MEDIA
        )
    }
}
