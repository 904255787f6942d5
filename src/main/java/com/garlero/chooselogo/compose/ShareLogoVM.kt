package com.garlero.chooselogo.compose

import android.net.Uri
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Carries the logo chooser's callback from rememberLogoChooser to its destination. */
@HiltViewModel
class ShareLogoVM @Inject constructor() : ViewModel() {
    var onLogoReady: (Uri) -> Unit = {}
}
