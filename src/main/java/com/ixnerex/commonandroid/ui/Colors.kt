/*
 * Fixed dark and gray Compose colours, given as opaque ARGB literals.
 */
package com.ixnerex.commonandroid.ui

import androidx.compose.ui.graphics.Color

val dark3 = Color(0xFF27274A)
val dark5 = Color(0xFF151B31)
val gray1 = Color(0xFF8E8E93)
