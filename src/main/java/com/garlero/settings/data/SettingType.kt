/*
 * A sealed hierarchy of drawer rows, so a when over them can be exhaustive.
 */
package com.garlero.settings.data

/**
 * The drawer row that was tapped, handed to trackSettingItemTap.
 */
sealed class SettingType {
    object Premium : SettingType()
    object ManageSbscr : SettingType()
    object Watermark : SettingType()
    object Support : SettingType()
    object RateUs : SettingType()
    object SubscriptionCenter : SettingType()
    object HelpCenter : SettingType()
    object DevPage : SettingType()
    /**
     * The only case carrying data. Two apps compare equal only when their package names match.
     */
    data class App(val packageName: String) : SettingType()
    object Instagram : SettingType()
    object TikTok : SettingType()
    object Eula : SettingType()
    object Privacy : SettingType()
}
