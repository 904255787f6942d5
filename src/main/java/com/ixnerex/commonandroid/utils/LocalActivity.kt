package com.ixnerex.commonandroid.utils

import androidx.activity.ComponentActivity
import androidx.compose.runtime.staticCompositionLocalOf

/** The hosting activity, for calls that need one (purchases, permission requests). */
val LocalActivity = staticCompositionLocalOf<ComponentActivity> {
    error("LocalActivity is not provided")
}

/** The same local under the name some screens read it by. */
@get:JvmName("getLocalActivityAlias")
val localActivity = LocalActivity
