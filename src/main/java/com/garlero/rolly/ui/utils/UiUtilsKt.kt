/*
 * Resolves string resources in three ways: by a nullable id inside Compose, by a non-null id
 * through Compose's own lookup, and from a view model through its Application. It also provides
 * all-zero window insets.
 */
package com.garlero.rolly.ui.utils

import android.app.Application
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.AndroidViewModel

val ZeroWindowInsets = WindowInsets(0, 0, 0, 0)

@Composable
fun stringResource(id: Int?): String? {
    return LocalContext.current.resources.let {
        // A null id yields null without touching resources. A non-null id that is not a string
        // resource makes getString throw.
        id?.let { resId -> it.getString(resId) }
    }
}

@Composable
fun stringResource(@StringRes id: Int): String {
    return androidx.compose.ui.res.stringResource(id)
}

fun AndroidViewModel.getString(@StringRes id: Int): String {
    return getApplication<Application>().getString(id)
}
