/*
 * Builds a scrolling settings drawer in Jetpack Compose from two reusable row composables:
 * DrawerHeader for section titles and DrawerItem for icon-and-title rows. SettingsContent stacks
 * the sections top to bottom: caller content, settings, premium or subscription management,
 * watermark toggle, support, rating, store links, other apps, the current app's social links and
 * legal pages, with inset spacers at both ends. Every tap runs its own action, then drawerClose,
 * then trackSettingItemTap with a SettingType, in that order. Which rows appear depends on the
 * nullable parameters, isPremium, BuildConfig.enableGoogleStoreFeatures and whether
 * context.packageName matches an entry in allApps.
 */
package com.garlero.settings.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garlero.settings.BuildConfig
import com.garlero.settings.data.SettingType
import com.garlero.settings.data.allApps
import com.ixnerex.commonandroid.utils.MarketUtils
import com.ixnerex.localize.R

/**
 * URL_MANAGE_SBSCR ends in an empty query value, so it only works once a package name is appended,
 * as the manage-subscription row does with context.packageName.
 */
const val URL_DEV_PAGE = "https://play.google.com/store/apps/dev?id=0000000000000000000"
const val URL_MANAGE_SBSCR = "https://play.google.com/store/account/subscriptions?package="
const val URL_SBSCR_CENTER =
    "https://support.google.com/googleplay/answer/7018481?hl=en&co=GENIE.Platform%3DAndroid"

/**
 * Nullable parameters switch sections off. A null onPremiumClick hides the premium section
 * whatever isPremium says, and a null waterMarkCheckedState hides the toggle. tintIcons reaches
 * every row whose icon is not a fixed-colour logo or app icon.
 */
@Composable
fun SettingsContent(
    modifier: Modifier = Modifier,
    versionName: String,
    emailMessage: String = "",
    isPremium: Boolean = false,
    tintIcons: Boolean = true,
    onPremiumClick: (() -> Unit)? = null,
    waterMarkCheckedState: MutableState<Boolean>? = null,
    drawerClose: () -> Unit = {},
    trackSettingItemTap: (SettingType) -> Unit = {},
    content: @Composable ColumnScope.() -> Unit = {}
) {
    // The context is read once during composition because the click lambdas run outside
    // composition and cannot read LocalContext themselves. They use it for packageName and the
    // MarketUtils calls.
    val context = LocalContext.current

    // The caller's modifier comes first in the chain, so its constraints apply before fillMaxSize
    // and the scroll.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Pushes the first row below the status bar when the drawer is drawn edge to edge. It
        // pairs with the navigation-bar spacer at the end of the column.
        Spacer(Modifier.windowInsetsTopHeight(WindowInsets.statusBars))

        // Caller content is placed above the Settings header, inside the same scrolling column.
        content()

        DrawerHeader(stringResource(R.string.settings))

        // Four cases. With no callback nothing is shown. A non-premium user gets "try premium". A
        // premium user gets "manage subscription" only when store features are enabled. A premium
        // user without them gets nothing.
        if (onPremiumClick != null) {
            if (!isPremium)
                DrawerItem(
                    data = DrawerItemData(
                        iconResId = com.ixnerex.commonandroid.R.drawable.ic_drawer_premium,
                        applyIconTint = tintIcons,
                        title = stringResource(R.string.drawer_item_try_premium)
                    ),
                    onClick = {
                        onPremiumClick()
                        drawerClose()
                        trackSettingItemTap(SettingType.Premium)
                    }
                )
            else if (BuildConfig.enableGoogleStoreFeatures)
                // For example, package name "a.b" opens URL_MANAGE_SBSCR followed by "a.b".
                DrawerItem(
                    data = DrawerItemData(
                        iconResId = com.ixnerex.commonandroid.R.drawable.ic_drawer_premium,
                        applyIconTint = tintIcons,
                        title = stringResource(R.string.drawer_item_manage_sbscrpt),
                    ),
                    onClick = {
                        MarketUtils.openUrl(context, "$URL_MANAGE_SBSCR${context.packageName}")
                        drawerClose()
                        trackSettingItemTap(SettingType.ManageSbscr)
                    }
                )
        }

        // Both the switch and the row click change the same MutableState, so either path
        // recomposes the switch with the new value. The row inverts the current value, while the
        // switch stores the value it reports. Both paths then close the drawer and report
        // Watermark.
        if (waterMarkCheckedState != null) {
            DrawerItem(
                data = DrawerItemData(
                    iconResId = com.ixnerex.commonandroid.R.drawable.ic_drawer_premium,
                    applyIconTint = tintIcons,
                    title = stringResource(R.string.title_settings_watermark_android)
                ),
                trailing = {
                    Switch(
                        checked = waterMarkCheckedState.value, onCheckedChange = {
                            waterMarkCheckedState.value = it
                            drawerClose()
                            trackSettingItemTap(SettingType.Watermark)
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = MaterialTheme.colors.primary,
                            checkedTrackColor = MaterialTheme.colors.primary,
                            uncheckedThumbColor = Color.Gray,
                            uncheckedTrackColor = Color.Gray
                        )
                    )
                },
                onClick = {
                    waterMarkCheckedState.value = !waterMarkCheckedState.value
                    drawerClose()
                    trackSettingItemTap(SettingType.Watermark)
                }
            )
        }

        // The subject is resolved during composition because stringResource is composable and
        // cannot be called inside onClick. The app's own label, taken from labelRes, is formatted
        // into the general support subject.
        val subject = stringResource(
            R.string.support_subject_general,
            stringResource(context.applicationInfo.labelRes)
        )
        // Sends the support email with the caller's versionName and emailMessage; emailMessage
        // defaults to empty.
        DrawerItem(
            data = DrawerItemData(
                iconResId = com.ixnerex.commonandroid.R.drawable.ic_drawer_email,
                applyIconTint = tintIcons,
                title = stringResource(R.string.drawer_item_support)
            ),
            onClick = {
                MarketUtils.supportEmail(
                    context,
                    subject,
                    versionName = versionName,
                    message = emailMessage
                )
                drawerClose()
                trackSettingItemTap(SettingType.Support)
            }
        )

        // openAppInPlayStore is called here without a package name. The other-apps rows below pass
        // one explicitly.
        DrawerItem(
            data = DrawerItemData(
                iconResId = com.ixnerex.commonandroid.R.drawable.ic_drawer_rate,
                applyIconTint = tintIcons,
                title = stringResource(R.string.drawer_item_rate_us)
            ),
            onClick = {
                MarketUtils.openAppInPlayStore(context)
                drawerClose()
                trackSettingItemTap(SettingType.RateUs)
            }
        )

        // Shown only with store features enabled. applyIconTint is false, so the logo is drawn
        // with its own colours through Image instead of Icon.
        if (BuildConfig.enableGoogleStoreFeatures)
            DrawerItem(
                data = DrawerItemData(
                    iconResId = com.garlero.resources.R.drawable.ic_google_logo,
                    applyIconTint = false,
                    title = stringResource(R.string.drawer_item_subscription_center),
                ),
                onClick = {
                    MarketUtils.openUrl(context, URL_SBSCR_CENTER)
                    drawerClose()
                    trackSettingItemTap(SettingType.SubscriptionCenter)
                }
            )

        // Help center is always shown, whatever the flags and premium state.
        DrawerItem(
            data = DrawerItemData(
                iconResId = com.ixnerex.commonandroid.R.drawable.ic_drawer_help_center,
                applyIconTint = tintIcons,
                title = stringResource(R.string.drawer_item_help_center),
            ),
            onClick = {
                MarketUtils.openUrl(context, "https://company.example/help")
                drawerClose()
                trackSettingItemTap(SettingType.HelpCenter)
            }
        )

        // Passing onClick makes this header tappable and gives it the trailing arrow. Tapping
        // opens URL_DEV_PAGE and reports DevPage.
        if (BuildConfig.enableGoogleStoreFeatures) {
            DrawerHeader(stringResource(R.string.our_apps),
                onClick = {
                    MarketUtils.openUrl(context, URL_DEV_PAGE)
                    drawerClose()
                    trackSettingItemTap(SettingType.DevPage)
                })
            // The current app is filtered out so it never lists itself. If allApps holds three
            // entries and one matches context.packageName, two rows are drawn. Each row opens its
            // own packageName and reports SettingType.App with it.
            allApps
                .filter { it.packageName != context.packageName }
                .forEach { appInfo ->
                    DrawerItem(
                        data = DrawerItemData(
                            iconResId = appInfo.iconResId,
                            applyIconTint = false,
                            title = appInfo.name,
                        ),
                        onClick = {
                            MarketUtils.openAppInPlayStore(context, appInfo.packageName)
                            drawerClose()
                            trackSettingItemTap(SettingType.App(appInfo.packageName))
                        }
                    )
                }
        }

        // социальные сети текущего приложения
        allApps.find { it.packageName == context.packageName }?.let { currApp ->
            if (currApp.hasSocialUrl) {
                // The section is skipped entirely when no allApps entry matches the package name
                // or hasSocialUrl is false. Each link row below also needs its own non-null URL.
                DrawerHeader(text = stringResource(R.string.follow_us))

                // The captured url is what opens, so the row and its target come from the same
                // entry.
                currApp.instUrl?.let { url ->
                    DrawerItem(
                        data = DrawerItemData(
                            iconResId = com.ixnerex.commonandroid.R.drawable.ic_instagram_monochrome,
                            applyIconTint = tintIcons,
                            title = stringResource(R.string.instagram)
                        ),
                        onClick = {
                            MarketUtils.openUrl(context, url)
                            drawerClose()
                            trackSettingItemTap(SettingType.Instagram)
                        }
                    )
                }

                // Same pattern as the Instagram row, but the icon comes from the garlero resources
                // module and the tap reports TikTok.
                currApp.ttUrl?.let { url ->
                    DrawerItem(
                        data = DrawerItemData(
                            iconResId = com.garlero.resources.R.drawable.ic_tiktok_monochrome,
                            applyIconTint = tintIcons,
                            title = stringResource(R.string.tiktok)
                        ),
                        onClick = {
                            MarketUtils.openUrl(context, url)
                            drawerClose()
                            trackSettingItemTap(SettingType.TikTok)
                        }
                    )
                }
            }
        }

        // The legal section is shown in every configuration, with no flag or parameter guarding
        // it.
        DrawerHeader(stringResource(R.string.legal))


        // The terms row reports Eula even though its title is the terms string.
        DrawerItem(
            data = DrawerItemData(
                iconResId = com.ixnerex.commonandroid.R.drawable.ic_drawer_terms,
                applyIconTint = tintIcons,
                title = stringResource(R.string.drawer_item_terms)
            ),
            onClick = {
                MarketUtils.openUrl(
                    context,
                    "https://www.termsfeed.com/live/00000000-0000-0000-0000-000000000001"
                )
                drawerClose()
                trackSettingItemTap(SettingType.Eula)
            }
        )

        // The privacy row shares the terms icon, so only the title and the reported SettingType
        // tell the two legal rows apart.
        DrawerItem(
            data = DrawerItemData(
                iconResId = com.ixnerex.commonandroid.R.drawable.ic_drawer_terms,
                applyIconTint = tintIcons,
                title = stringResource(R.string.drawer_item_privacy)
            ),
            onClick = {
                MarketUtils.openUrl(
                    context,
                    "https://www.termsfeed.com/live/00000000-0000-0000-0000-000000000002"
                )
                drawerClose()
                trackSettingItemTap(SettingType.Privacy)
            }
        )

        // Keeps the last row clear of the navigation bar once the column is scrolled to the end.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
    }
}

/**
 * A section title row. With onClick it becomes tappable and shows a trailing arrow; without it, it
 * shows neither, so the arrow always signals a tappable header. clickable comes before padding, so
 * the padded area is part of the touch target.
 */
@Composable
fun DrawerHeader(text: String, onClick: (() -> Unit)? = null) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .let { m -> if (onClick != null) m.clickable(onClick = onClick) else m }
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) makes the text take the remaining width, which pushes the optional arrow to
        // the end edge.
        Text(
            text = text, modifier = Modifier
                .weight(1f),
            color = MaterialTheme.colors.onBackground,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )

        if (onClick != null)
            Icon(
                painter = painterResource(id = com.garlero.resources.R.drawable.ic_arrow_next),
                contentDescription = "arrow",
                tint = MaterialTheme.colors.onBackground
            )
    }
}

/**
 * A fixed 48dp row. clickable sits before padding, so the whole 48dp height responds to taps. The
 * 12dp vertical padding leaves 24dp for content, matching the 24dp icon.
 */
@Composable
fun DrawerItem(
    data: DrawerItemData = DrawerItemData(),
    shape: Shape = RoundedCornerShape(4.dp),
    trailing: @Composable (() -> Unit)? = null,
    onClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // run exposes iconResId, applyIconTint and title without qualification. shape still refers
        // to this function's parameter.
        data.run {
            // Icon recolours the drawable with the primary colour. Image draws it unchanged, which
            // is why logos and app icons pass applyIconTint false. Both clip to shape, a 4dp
            // rounded rectangle by default.
            if (applyIconTint)
                Icon(
                    painter = painterResource(id = iconResId),
                    contentDescription = "drawable icon",
                    modifier = Modifier
                        .size(24.dp)
                        .clip(shape),
                    tint = MaterialTheme.colors.primary
                )
            else
                Image(
                    painter = painterResource(id = iconResId),
                    contentDescription = "drawable icon",
                    modifier = Modifier
                        .size(24.dp)
                        .clip(shape)
                )

            Spacer(Modifier.width(16.dp))

            Text(
                text = title,
                color = MaterialTheme.colors.onBackground,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // The weighted spacer only exists with a trailing slot. It pushes the trailing content,
        // such as the watermark Switch, to the end edge. Without a trailing slot the title simply
        // ends where its text ends.
        trailing?.let {
            Spacer(Modifier.weight(1f))
            it.invoke()
        }
    }
}
