package com.garlero.settings.ui

import androidx.annotation.DrawableRes

/**
 * Icon and title of one drawer row; the icon is tinted when applyIconTint is set.
 */
data class DrawerItemData(
    @DrawableRes val iconResId: Int = com.ixnerex.commonandroid.R.drawable.ic_drawer_premium,
    val applyIconTint: Boolean = true,
    val title: String = "",
)
