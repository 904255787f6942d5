package com.garlero.apphudbuy

import android.app.Activity
import android.app.Application
import androidx.compose.runtime.Composable
import androidx.lifecycle.AndroidViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The ads consent state; ads are a service that is not rebuilt here, so it holds nothing. */
@HiltViewModel
class ConsentVM @Inject constructor(
    app: Application,
    config: FreeFeatureUsageConfig,
) : AndroidViewModel(app)

/** Asks for ads consent (GDPR) where the ad service needs it; with no ad service there is nothing to ask. */
@Composable
fun HandleConsent(activity: Activity) = Unit
