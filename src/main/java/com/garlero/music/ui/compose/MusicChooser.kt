/*
 * Lets any screen open the music picker and get the chosen song back. The caller's callback is
 * stored in SelectMusicVM before the route opens. Both rememberMusicChooser and the destination
 * look that ViewModel up through the view tree's ViewModelStoreOwner, so the callback survives the
 * navigation. The destination shows the song list until a track is picked, then the download
 * screen. On success it pops back and passes the song to the stored callback.
 */
package com.garlero.music.ui.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.music.core.entity.SongEntity
import com.ixnerex.commonandroid.compose.LocalNavController

private const val SELECT_MUSIC_ROUTE = "Reely.SelectMusic.route"

/** Opens the music screen; the chosen song, with its audio on the device, goes to the callback. */
class MusicChooser(
    private val vm: SelectMusicVM,
    private val navController: NavController
) {
    fun selectMusic(onMusicSelected: (SongEntity) -> Unit) {
        // The callback is set before navigate so the destination finds it; a second call replaces
        // the earlier callback.
        vm.onMusicSelected = onMusicSelected
        navController.navigate(SELECT_MUSIC_ROUTE)
    }
}

/** The chooser and the destination share the activity's SelectMusicVM. */
@Composable
fun rememberMusicChooser(): MusicChooser {
    val navController = LocalNavController.current
    // checkNotNull throws if the view has no ViewModelStoreOwner.
    val vm = hiltViewModel<SelectMusicVM>(checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner()))
    return remember(vm, navController) { MusicChooser(vm, navController) }
}

/** The music screen: a song chosen there is downloaded, then handed to the chooser's callback. */
fun NavGraphBuilder.addSelectMusicDestination(navController: NavController) {
    composable(SELECT_MUSIC_ROUTE) {
        val vm = hiltViewModel<SelectMusicVM>(checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner()))
        // Null shows the list; a song switches to the download screen.
        var chosen by remember { mutableStateOf<SongEntity?>(null) }
        Box(modifier = Modifier.systemBarsPadding()) {
            val song = chosen
            if (song == null) {
                MusicMainScreen(
                    onClose = { navController.navigateUp() },
                    onTrackSelected = { chosen = it }
                )
            } else {
                // Back returns to the list instead of leaving the destination.
                BackHandler { chosen = null }
                // On success the destination is popped first, and then the callback runs with the
                // song that the download screen reports.
                MusicDownloadScreen(
                    onBack = { chosen = null },
                    onSuccess = {
                        navController.navigateUp()
                        vm.onMusicSelected?.invoke(it)
                    },
                    songEntity = song
                )
            }
        }
    }
}
