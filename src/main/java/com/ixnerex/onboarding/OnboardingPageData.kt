package com.ixnerex.onboarding

import androidx.annotation.RawRes
import androidx.annotation.StringRes

/**
 * One onboarding page: its title and the raw video shown under it.
 */
data class OnboardingPageData(
    @StringRes val titleId: Int,
    @RawRes val videoId: Int,
)
