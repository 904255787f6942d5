/*
 * Builds the templates home screen: a Scaffold with a top bar, a settings drawer, a docked create
 * button and a bottom tab bar that drives a nested NavHost holding the all-templates and user
 * destinations. The caller's callbacks pass straight through to the screens and buttons, and one
 * TemplatesVm is shared by both destinations. The drawer state is shared by the back handler, the
 * drawer-open tracking and the drawer's close action. The current back stack entry decides both
 * which tab is highlighted and whether the bottom bar shows at all.
 */
package com.garlero.reely.ui.templates

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomAppBar
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.FabPosition
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.apphud.sdk.Apphud
import com.garlero.apphudbuy.billingVm
import com.garlero.reely.R
import com.garlero.reely.data.appwrite.TemplatesVm
import com.garlero.reely.data.projects.entity.ReelyProjectDbEntity
import com.garlero.reely.ui.components.ReelyCircleColoredIconButton
import com.garlero.reely.ui.navigation.TemplateTabScreen
import com.garlero.reely.ui.navigation.TemplatesTabs as templatesTabs
import com.garlero.reely.ui.theme.Rose
import com.garlero.settings.ui.SettingsContent
import com.garlero.settings.ui.rememberDrawerOpenPref
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Composes the whole home screen; the caller supplies the navigation callbacks, of which only
 * onSavedSelected has no default.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TemplatesStartScreen(
    onTemplateSelected:(String) -> Unit = {},
    onTemplateCategorySelected:(String) -> Unit = {},
    onSavedSelected:(ReelyProjectDbEntity) -> Unit,
    onProjectCreate:() -> Unit = {},
    onPremiumClick:() -> Unit = {},
){
    val navController = rememberNavController()
    val scope = rememberCoroutineScope()
    val scaffoldState = rememberScaffoldState()
    // Collected as state so the top bar and drawer recompose when the premium status changes.
    val premium = billingVm().userPremium.collectAsState()
    // Created once here rather than inside each destination, so both tabs read from the same
    // TemplatesVm instance.
    val templatesVm: TemplatesVm = hiltViewModel()
    val context = LocalContext.current
    val isOpenPref = rememberDrawerOpenPref(context, scaffoldState)
    // Enabled only while the drawer is open, so Back closes the drawer first and otherwise falls
    // through to the normal back behaviour.
    BackHandler(enabled = scaffoldState.drawerState.isOpen) {
        scope.launch { scaffoldState.drawerState.close() }
    }
    // Keyed on Unit so the collection starts once; launchIn(this) ties it to the effect's scope,
    // which is cancelled when the screen leaves composition, and trackSettingsOpen gets the
    // drawer's open value each time it changes.
    LaunchedEffect(key1 = Unit) {
        snapshotFlow { scaffoldState.drawerState.isOpen }
            .onEach { trackSettingsOpen(it) }
            .launchIn(this)
    }

    Scaffold(
        modifier = Modifier.navigationBarsPadding(),
        scaffoldState = scaffoldState,
        topBar = {
            TemplatesStartScreenTopBar(onPremiumClick, scope, scaffoldState, isOpenPref, premium)
        },
        bottomBar = {
            val backStackEntry = navController.currentBackStackEntryAsState()
            val currentDestination = remember {
                // derivedStateOf reads the back stack entry state, so the remembered destination
                // updates on every navigation without recreating the remember block.
                derivedStateOf { backStackEntry?.value?.destination }
            }
            AnimatedVisibility(
                visible = !WindowInsets.isImeVisible && isTabScreen(currentDestination.value),
                enter = fadeIn(tween()) +
                        slideInVertically(tween()) { it / 2 },
                exit = fadeOut(tween()) +
                        slideOutVertically(tween()) { it / 2 },
            ) {
                BottomTemplatesNavigation(
                    currentDestination = currentDestination.value,
                    navController = navController
                )
            }
        },
        floatingActionButton = {
            Column(
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ){
                // Pushes the docked button down by 30dp within its column.
                Spacer(modifier = Modifier.height(30.dp))
                ReelyCircleColoredIconButton(
                    modifier = Modifier.size(64.dp),
                    iconId = R.drawable.ic_tab_add,
                    onClick = onProjectCreate
                )
            }
        },
        floatingActionButtonPosition = FabPosition.Center,
        isFloatingActionButtonDocked = true,
        drawerContent = {
            val isUserPremium = premium.value
            SettingsContent(
                versionName = "b.0.1.249",
                emailMessage = Apphud.userId(),
                isPremium = isUserPremium,
                onPremiumClick = onPremiumClick,
                drawerClose = {
                    scope.launch { scaffoldState.drawerState.close() }
                })
        },
        drawerShape = RoundedCornerShape(0.dp),
        drawerBackgroundColor = MaterialTheme.colors.background,
        backgroundColor = MaterialTheme.colors.background,
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = TemplateTabScreen.TemplatesAll.route,
            modifier = Modifier.padding(padding),
        ) {
            // Start destination of the nested graph, which the tab logic below treats as the root
            // to pop back to.
            composable(TemplateTabScreen.TemplatesAll.route) {
                TemplatesAllScreen(
                    templatesVm,
                    onTemplateClick = onTemplateSelected,
                    onSectionClick = onTemplateCategorySelected)
            }
            composable(TemplateTabScreen.TemplatesFav.route) {
                UserScreen(
                    templatesVm,
                    onSelect = onTemplateSelected,
                    onClick = onSavedSelected)
            }
        }
    }

}

/**
 * Draws one weighted item per tab and turns a tap into a navigation that keeps a single copy of
 * each tab on the back stack.
 */
@Composable
internal fun BottomTemplatesNavigation(
    currentDestination: NavDestination?,
    navController: NavController,
) {
        BottomAppBar(
            backgroundColor = MaterialTheme.colors.background,
            elevation = 0.dp,
            contentPadding = PaddingValues(top = 0.dp, bottom = 12.dp)
            ) {
            // selected matches any route in the destination's hierarchy, so a destination inside a
            // nested graph still highlights its tab.
            templatesTabs.forEachIndexed { index, destination ->
                val selected =
                    currentDestination?.hierarchy?.any { it.route == destination.route } == true
                BottomNavigationItem(
                    selected = selected,
                    onClick = {
                        val startDestination = navController.graph.findStartDestination()
                        if (startDestination.route != destination.route
                            || !navController.popBackStack(destination.route, inclusive = false, saveState = true)
                        ) {
                            // Example: on the start tab, tapping another tab navigates with
                            // popUpTo(start), so the stack holds only the start destination and
                            // that tab; since it was not selected, the start's state is saved and
                            // the tab's earlier state is restored.
                            navController.navigate(destination.route) {
                                popUpTo(startDestination.id) {
                                    // Tapping the already selected tab neither saves nor restores
                                    // state.
                                    saveState = !selected
                                }
                                // Prevents a second copy of the same destination at the top of the
                                // stack.
                                launchSingleTop = true
                                restoreState = !selected
                            }
                        }
                    },
                    icon = {
                        TemplateTabIcon(destination)()
                    },
                    modifier = Modifier.weight(0.3F),
                    alwaysShowLabel = false,
                    selectedContentColor = Rose,
                    unselectedContentColor = Color.White,
                )
                // Spacers go only between items; with three tabs the row has three items and two
                // spacers, all weighted 0.3, so each takes an equal share of the width.
                if (index < templatesTabs.lastIndex)
                    Spacer(modifier = Modifier.weight(0.3F))
            }
        }

    }

/**
 * Returns true when any tab route appears in the destination's hierarchy; a null destination gives
 * false, which hides the bottom bar.
 */
private fun isTabScreen(currentDestination: NavDestination?):Boolean{
    return templatesTabs.any { screen -> currentDestination?.hierarchy?.any { it.route == screen.route } == true }
}
