/*
 * Builds a Roboto font family from four bundled weights. Both the Material typography and the
 * app's own text styles are set in it.
 */
package com.garlero.reely.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.garlero.resources.R

/**
 * Each FontWeight maps to its own font resource, and styles choose among them by weight.
 */
val robotoFamily = FontFamily(
    Font(R.font.roboto_light, FontWeight.Light),
    Font(R.font.roboto, FontWeight.Normal),
    Font(R.font.roboto_medium, FontWeight.Medium),
    Font(R.font.roboto_bold, FontWeight.Bold),
)

/** Material's type scale set in Roboto. */
val typography = Typography(defaultFontFamily = robotoFamily)

/** Text styles of the app's own components. */
object ReelyTypography {
    // Used for the value text in GoodSliderWithTitle.
    val bold17 = TextStyle(fontFamily = robotoFamily, fontWeight = FontWeight.Bold, fontSize = 17.sp)
    // Used for the title text in GoodSliderWithTitle.
    val regular15 = TextStyle(fontFamily = robotoFamily, fontWeight = FontWeight.Normal, fontSize = 15.sp)
}
