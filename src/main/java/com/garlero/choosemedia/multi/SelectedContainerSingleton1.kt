package com.garlero.choosemedia.multi

import android.net.Uri
import androidx.compose.runtime.Composable

// Item content that draws nothing for the given uri
internal val emptyUriContent: @Composable (Uri) -> Unit = {}
