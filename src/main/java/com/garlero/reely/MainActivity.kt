/*
 * Runs the app as a single activity hosting a Compose navigation graph. onCreate keeps the splash
 * up until a stored flag picks onboarding or the template list as the start route. It then
 * initialises SDKs and draws edge-to-edge. Next it composes the theme, a scaffold with a snackbar
 * host, and composition locals for the bottom sheet, activity, nav controller and buy-now action,
 * then registers each destination. Two effects start with the content: one sets FLAG_SECURE and
 * clears it once the user is premium, and one checks after a delay whether to open the discount
 * buy-now screen. The editor destination can install a callback that runs before instance state is
 * saved.
 */
package com.garlero.reely

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.garlero.apphudbuy.billingVm
import com.garlero.apphudbuy.discountBuyNowShown
import com.garlero.apphudbuy.goToBuyNow
import com.garlero.apphudbuy.isDiscountBuyNowCanShowToday
import com.garlero.chooselogo.compose.addChooseLogoDestination
import com.garlero.choosemedia.ui.addSelectMediaResourceDestination
import com.garlero.imagecrop.nav.addImageCropNavigation
import com.garlero.imagecrop.nav.navigationControllerForImageCropper
import com.garlero.music.ui.compose.addSelectMusicDestination
import com.garlero.reely.nav.addClipScreen
import com.garlero.reely.nav.clipDurationScreen
import com.garlero.reely.nav.editorScreen
import com.garlero.reely.nav.giphyScreen
import com.garlero.reely.nav.onboardingScreen
import com.garlero.reely.nav.renderingScreen
import com.garlero.reely.nav.resultScreen
import com.garlero.reely.nav.stickerCategoriesScreen
import com.garlero.reely.nav.stickerListScreen
import com.garlero.reely.nav.templateCategoryScreen
import com.garlero.reely.nav.templateListScreen
import com.garlero.reely.nav.templatePreviewScreen
import com.garlero.reely.ui.buy.addBuyNowNavigation
import com.garlero.reely.ui.navigation.RootScreen
import com.garlero.reely.ui.theme.ReelyTheme
import com.giphy.sdk.ui.Giphy
import com.ixnerex.commonandroid.compose.LocalNavController
import com.ixnerex.commonandroid.compose.LocalResourceLoadingLayout
import com.ixnerex.commonandroid.events.EventTracker
import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetData
import com.ixnerex.commonandroid.ui.bottomsheet.m2.LocalBottomSheetData
import com.ixnerex.commonandroid.utils.LocalActivity
import com.ixnerex.commonandroid.utils.readBoolean
import com.ixnerex.commonandroid.utils.saveBoolean
import com.ixnerex.fontly.FontsVM
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "MainActivity"

/**
 * Keyed on Unit, so this runs once per entry into composition. After a 2 s wait it reads the
 * current flag and premium values, not those at launch. It navigates only if the flag is true, the
 * user is not premium and the helper allows today's showing. The showing is recorded before
 * navigating.
 */
@Composable
private fun GoToBuyNowEachStart(controller: NavHostController, needToGoToBuyNow: State<Boolean>) {
    val isPremium by billingVm().userPremium.collectAsState()
    val context = LocalContext.current
    LaunchedEffect(key1 = Unit) {
        delay(2000L)
        if (needToGoToBuyNow.value) {
            if (!isPremium) {
                if(isDiscountBuyNowCanShowToday(context)){
                    discountBuyNowShown(context)
                    // Passes false, whereas the goToBuyNow local below passes true for the same
                    // route.
                    controller.navigate(RootScreen.BuyNow.navigate(false))
                }
            }
        }
    }
}

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Supplied by the editor destination and invoked in onSaveInstanceState; null until the editor
     * provides one.
     */
    var onSaveInstanceListener: (() -> Unit)? = null
    /**
     * Scoped to the activity, so the editor destination shares one FontsVM across navigation.
     */
    val fontsVM: FontsVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val splash = installSplashScreen()
        // Unremembered state read by both the splash condition and NavHost; it stays null until
        // the coroutine below picks a route.
        val startDestination = mutableStateOf<String?>(null)
        lifecycleScope.launch {
            // The first launch stores the flag immediately, so onboarding is the start route only
            // once and later launches open the templates screen.
            val showedTutorial = readBoolean("TUTORIAL_SHOWN_KEY")
            startDestination.value = if (showedTutorial) {
                RootScreen.TemplatesStart.route
            } else {
                saveBoolean("TUTORIAL_SHOWN_KEY", true)
                RootScreen.Onboarding.route
            }
        }
        // Keep the splash visible until the start route is known
        splash.setKeepOnScreenCondition { startDestination.value == null }
        (application as ReelyApp).initSdks(this)

        // Giphy is configured before any content that might use it is composed.
        Giphy.configure(this, GIPHY_API_KEY)
        // Content draws behind the system bars; paddingValues plus statusBarsPadding on the
        // NavHost modifier keep screens clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.Transparent.toArgb()),
            navigationBarStyle = SystemBarStyle.dark(Color.Black.toArgb())
        )
        setContent {
            val navController = rememberNavController()
            HandleScreenRecordingPermission()
            ReelyTheme {
                Surface {
                    val snackbarHostState = remember { SnackbarHostState() }
                    Scaffold(
                        snackbarHost = {
                            SnackbarHost(snackbarHostState)
                        },
                        contentColor = MaterialTheme.colors.onBackground
                    ) { paddingValues ->
                        val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
                        // remember keeps one wrapper around this sheet state across
                        // recompositions, so destinations reading LocalBottomSheetData share it.
                        val bottomSheetWrapper = remember { BottomSheetData(sheetState) }
                        CompositionLocalProvider(
                            LocalBottomSheetData provides bottomSheetWrapper,
                            LocalActivity provides this@MainActivity,
                            LocalNavController provides navController,
                            navigationControllerForImageCropper provides navController,
                            goToBuyNow provides { navController.navigate(RootScreen.BuyNow.navigate(true)) },
                            LocalResourceLoadingLayout provides { CircularProgressIndicator() }
                        ) {
                            // The remote flag for the daily discount buy-now decides whether it
                            // opens at start.
                            GoToBuyNowEachStart(navController, billingVm().showDiscountBuyNow.collectAsState())
                            val modifier = Modifier
                                .fillMaxSize()
                                .padding(paddingValues)
                                .statusBarsPadding()
                            // If composition runs before the route resolves, onboarding is used;
                            // reading startDestination.value here makes this content recompose
                            // once the coroutine sets it, while the splash covers the gap.
                            NavHost(
                                navController = navController,
                                modifier = modifier,
                                startDestination = startDestination.value
                                    ?: RootScreen.Onboarding.route
                            ) {
                                onboardingScreen(navController) { this@MainActivity }
                                templateListScreen(navController, this@MainActivity)
                                templateCategoryScreen(navController)
                                // Logs the template id and name, then opens the editor only while
                                // the preview entry is RESUMED, so a callback arriving
                                // mid-transition does not navigate.
                                templatePreviewScreen(navController) { template, entry ->
                                    EventTracker.trackEvent(
                                        "make_template_from_reel",
                                        bundleOf(
                                            "reel_id" to template.templateId,
                                            "reel_name" to template.name
                                        )
                                    )
                                    if (entry.lifecycle.currentState == Lifecycle.State.RESUMED) {
                                        navController.navigate(
                                            RootScreen.Editor.navigateToEditorWithTemplate(
                                                template.templateId
                                            )
                                        )
                                    }
                                }
                                // The editor hands over its save-state callback, which is stored
                                // for onSaveInstanceState.
                                editorScreen(fontsVM, snackbarHostState, navController) {
                                    onSaveInstanceListener = it
                                }
                                renderingScreen(navController)
                                // The result screen gets a lambda that starts intents from this
                                // activity, plus the shared snackbar host.
                                resultScreen(
                                    navController,
                                    { startActivity(it) },
                                    snackbarHostState
                                )
                                stickerCategoriesScreen(navController)
                                stickerListScreen(navController)
                                clipDurationScreen(navController)
                                addClipScreen(navController)

                                addSelectMediaResourceDestination(
                                    navController,
                                    snackbarHostState,
                                )

                                addImageCropNavigation(navController)

                                giphyScreen(navController)
                                // Onboarding and buy-now receive a lambda returning the activity
                                // rather than the activity itself.
                                addBuyNowNavigation(navController) { this@MainActivity }
                                addSelectMusicDestination(navController)
                                addChooseLogoDestination(navController)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The flag is added once when the effect starts, and collect then keeps the effect alive. Only
     * a true value clears the flag; a later false does not set it again while this runs.
     */
    @Composable
    private fun HandleScreenRecordingPermission() {
        val billingVm = billingVm()
        LaunchedEffect(Unit) {
            // Disable screen recording until the user is premium
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            billingVm.userPremium.collect {
                if (it) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
        }
    }

    /**
     * The listener runs before super so its work finishes before the framework writes the bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        onSaveInstanceListener?.invoke()
        super.onSaveInstanceState(outState)
    }

    companion object {
        const val GIPHY_API_KEY = "YOUR_GIPHY_API_KEY"
    }
}
