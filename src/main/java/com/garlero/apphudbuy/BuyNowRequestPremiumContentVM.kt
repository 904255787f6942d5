package com.garlero.apphudbuy

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Holds the premium action a free user asked for, to run once a purchase goes through. */
@HiltViewModel
class BuyNowRequestPremiumContentVM @Inject constructor() : ViewModel() {
    var onUserRewarded: () -> Unit = {}
}
