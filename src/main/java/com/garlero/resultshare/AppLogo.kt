package com.garlero.resultshare

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.ixnerex.commonandroid.R

/** The app's logo in its own colours: the result screen's way home. */
@Composable
fun AppLogo() {
    Icon(painterResource(R.drawable.ic_reely_logo), contentDescription = "home", tint = Color.Unspecified)
}
