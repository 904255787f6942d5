package com.ixnerex.onboarding

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Onboarding's ad part. No ad network is part of this build, so the video ad that would close the
 * onboarding is never shown and the onboarding goes straight on.
 */
@HiltViewModel
class TutorialViewModel @Inject constructor(
    @ApplicationContext val context: Context,
) : ViewModel() {

    fun showVideoAd(activity: Activity, onClosed: () -> Unit) {
        onClosed()
    }
}
