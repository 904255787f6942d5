/*
 * Registers the templates start destination and turns taps on its screen into navigation to
 * preview, category, editor and purchase routes. While the destination is shown, it provides the
 * app's HTTP data source factory to its children, runs the consent handler, and listens for
 * actions from a notification view model. Notification actions open a reel preview or the discount
 * purchase screen. Most tap handlers check that the back stack entry is resumed before navigating.
 */
package com.garlero.reely.nav

import android.app.Activity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.core.os.bundleOf
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.apphudbuy.HandleConsent
import com.garlero.reely.onesignal.NotificationActionVM
import com.garlero.reely.onesignal.OpenDiscountBuyNow
import com.garlero.reely.onesignal.OpenReelAction
import com.garlero.reely.ui.navigation.RootScreen
import com.garlero.reely.ui.templates.TemplatesStartScreen
import com.ixnerex.commonandroid.events.EventTracker
import com.ixnerex.commonandroid.ui.components.localDataSourceFactory
import com.garlero.reely.ui.reelyHttpDataSourceFactory

fun NavGraphBuilder.templateListScreen(
    navController: NavController,
    activity: Activity
) {
    composable(RootScreen.TemplatesStart.route) {
        // Every composable inside this block reads reelyHttpDataSourceFactory through
        // localDataSourceFactory rather than any outer value.
        CompositionLocalProvider(localDataSourceFactory provides reelyHttpDataSourceFactory) {
            // Consent handling is composed with the start screen, so it runs whenever this
            // destination enters composition.
            HandleConsent(activity = activity)
            val notificationActionVm = hiltViewModel<NotificationActionVM>()
            // Keyed on Unit, the collector starts once when the destination enters composition and
            // is cancelled when it leaves, so notification actions arriving while another
            // destination is shown are not collected here.
            LaunchedEffect(key1 = Unit, block = {
                notificationActionVm.newNotificationAction.collect { action ->
                    when (action) {
                        is OpenReelAction -> {
                            // The reel id is logged under "reelId" before navigating, so each
                            // push-driven preview open is recorded once per received action.
                            EventTracker.trackEvent(
                                "open_reels_from_push",
                                bundleOf("reelId" to action.reelId)
                            )
                            navController.navigate(
                                RootScreen.TemplatePreview.navigateToTemplatePreview(
                                    action.reelId
                                )
                            )
                        }

                        // OpenDiscountBuyNow is matched by identity rather than with "is", so it
                        // is a single object with no payload.
                        OpenDiscountBuyNow -> {
                            navController.navigate(RootScreen.BuyNowPromo.route)
                        }
                    }
                }
            })
            TemplatesStartScreen(
                onTemplateSelected = { reelId ->
                    if (it.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        // Callbacks that arrive while the entry is not resumed, such as during a
                        // transition animation, are dropped, so repeated taps cannot push the same
                        // route more than once.
                        navController.navigate(
                            RootScreen.TemplatePreview.navigateToTemplatePreview(
                                reelId
                            )
                        )
                    }
                },
                onTemplateCategorySelected = { categoryId ->
                    navController.navigate(
                        RootScreen.TemplateCategory.navigateToCategory(
                            categoryId
                        )
                    )
                },
                onSavedSelected = { project ->
                    if (it.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        // The editor is opened with the saved project's id, so it loads that
                        // existing project.
                        navController.navigate(
                            RootScreen.Editor.navigateToEditorWithProject(
                                project.id
                            )
                        )
                    }
                },
                onProjectCreate = {
                    if (it.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        // The event is tracked only when the tap passes the resumed check, so
                        // ignored taps are not counted.
                        EventTracker.trackEvent("make_empty_tample")
                        navController.navigate(
                            RootScreen.Editor.navigateToEditor()
                        )
                    }
                },
                onPremiumClick = {
                    if (it.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        // Passing premiumContentRequested = false tells the purchase screen it was
                        // opened from the premium button, not from a request for premium content.
                        navController.navigate(
                            RootScreen.BuyNow.navigate(premiumContentRequested = false)
                        )
                    }
                }
            )
        }
    }
}
