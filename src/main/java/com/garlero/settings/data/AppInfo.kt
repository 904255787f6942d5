package com.garlero.settings.data

import androidx.annotation.DrawableRes

/**
 * One of the maker's apps in the drawer; the links are its social pages.
 */
data class AppInfo(
    val name: String,
    val packageName: String,
    @DrawableRes val iconResId: Int,
    val instUrl: String? = null,
    val ttUrl: String? = null,
) {
    val hasSocialUrl: Boolean get() = instUrl != null || ttUrl != null
}
