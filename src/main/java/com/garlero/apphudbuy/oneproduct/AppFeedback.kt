package com.garlero.apphudbuy.oneproduct

import androidx.annotation.StringRes

/** A user review shown on the one-product buy-now screen. */
data class AppFeedback(
    @StringRes val name: Int,
    @StringRes val text: Int,
    @StringRes val country: Int,
)
