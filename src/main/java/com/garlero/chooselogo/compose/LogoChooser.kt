/*
 * Lets a screen ask for a logo through navigation and get the picked image's Uri back by callback.
 * LogoChooser stores the callback in a ShareLogoVM taken from the view tree's owner, then
 * navigates to the chooser route. The destination fetches the same instance from the same owner,
 * so it can call that callback and then pop itself. LogoChooseScreen lists the kept logos from
 * LogoChooseVM and adds new ones from the system content picker. The callback must be set before
 * navigating, since it is read only when a logo is chosen.
 */
package com.garlero.chooselogo.compose

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import coil.compose.AsyncImage
import com.garlero.chooselogo.LogoChooseVM
import com.garlero.chooselogo.R
import com.ixnerex.commonandroid.ui.components.SimpleTopAppBar
import kotlinx.coroutines.launch

/**
 * The one route string used both to register the destination and to navigate to it.
 */
private const val chooseLogoRoute = "choose_logo"

/** Opens the logo chooser; the chosen logo's Uri goes to the callback, through [ShareLogoVM]. */
class LogoChooser(private val vm: ShareLogoVM) {
    fun chooseLogo(navController: NavController, onLogoReady: (Uri) -> Unit) {
        // Each call replaces the previous callback. The ShareLogoVM default does nothing, so a
        // destination reached any other way only pops on a pick.
        vm.onLogoReady = onLogoReady
        navController.navigate(chooseLogoRoute)
    }
}

/** The view model comes from the view tree's owner (the activity), which the destination shares. */
@Composable
fun rememberLogoChooser(): LogoChooser {
    // checkNotNull throws IllegalStateException when the view has no ViewModelStoreOwner in its
    // tree.
    val vm = hiltViewModel<ShareLogoVM>(checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner()))
    return remember(vm) { LogoChooser(vm) }
}

fun NavGraphBuilder.addChooseLogoDestination(navController: NavController) {
    composable(chooseLogoRoute) {
        // Looked up from the view tree's owner rather than from the back stack entry that
        // hiltViewModel would use by default, so this is the instance LogoChooser wrote to.
        val shareVm = hiltViewModel<ShareLogoVM>(checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner()))
        LogoChooseScreen(
            onClose = { navController.popBackStack() },
            onLogo = { uri ->
                shareVm.onLogoReady(uri)
                navController.popBackStack()
            }
        )
    }
}

/**
 * The kept logos in a grid after an "add" tile, which picks an image from the device and keeps it.
 * A tap on a logo (or a newly added one) gives its file's Uri to [onLogo].
 */
@Composable
fun LogoChooseScreen(onClose: () -> Unit, onLogo: (Uri) -> Unit) {
    // Uses the default owner, which is the destination's own back stack entry.
    val vm: LogoChooseVM = hiltViewModel()
    val logos by vm.logos.collectAsState()
    val scope = rememberCoroutineScope()
    // GetContent returns null when the user backs out, and then nothing happens. An IOException
    // from addLogo ends the coroutine before onLogo runs, and the scope is cancelled if the screen
    // leaves composition during the copy.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { onLogo(Uri.fromFile(vm.addLogo(uri))) }
    }
    // Shared by the add tile and every logo, so all cells are square with clipped corners. Adding
    // clickable after clip keeps the ripple inside the rounded shape.
    val tile = Modifier
        .aspectRatio(1f)
        .clip(RoundedCornerShape(8.dp))
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = { SimpleTopAppBar(title = stringResource(com.ixnerex.localize.R.string.choose_logo), onClose = onClose) }
    ) { padding ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The add tile is always the first cell, ahead of the logos.
            item {
                Box(
                    modifier = tile
                        .background(MaterialTheme.colors.primary)
                        .clickable { picker.launch("image/*") },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        stringResource(com.ixnerex.localize.R.string.choose_logo_add),
                        color = MaterialTheme.colors.onPrimary,
                        textAlign = TextAlign.Center
                    )
                }
            }
            // Keyed by file name, which is unique within one folder, so cells keep their identity
            // as new logos push the list along.
            items(logos, key = { it.name }) { file ->
                AsyncImage(
                    model = file,
                    contentDescription = file.name,
                    placeholder = painterResource(R.drawable.placeholder),
                    modifier = tile.clickable { onLogo(Uri.fromFile(file)) }
                )
            }
        }
    }
}
