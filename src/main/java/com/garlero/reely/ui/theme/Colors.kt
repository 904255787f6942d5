/*
 * Defines the app's fixed palette as Compose colours in ARGB hex. White30, White50 and White70 are
 * translucent whites, and lower-case aliases point to the rose and dark shades.
 */
package com.garlero.reely.ui.theme

import androidx.compose.ui.graphics.Color

val Rose = Color(0xFFFF037C)
val Dark1 = Color(0xFF0F172F)
val Dark2 = Color(0xFF21283F)
val Dark3 = Color(0xFF27274A)
val White30 = Color.White.copy(alpha = 0.3f)
val White50 = Color.White.copy(alpha = 0.5f)
val White70 = Color.White.copy(alpha = 0.7f)
val Yellow = Color(0xFFFFDE32)
val Orange = Color(0xFFF9B300)

/** The same colours under the lower-case names the theme and screens use. */
@get:JvmName("getRoseColor")
val rose get() = Rose
/**
 * Each alias needs its own JVM getter name, because Dark1 and dark1 would both compile to getDark1
 * and clash.
 */
@get:JvmName("getDark1Color")
val dark1 get() = Dark1
@get:JvmName("getDark2Color")
val dark2 get() = Dark2
@get:JvmName("getDark3Color")
val dark3 get() = Dark3
