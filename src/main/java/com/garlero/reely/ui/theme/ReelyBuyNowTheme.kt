/*
 * Styles the purchase screen by filling one BuyNowAttributes with the app's Roboto font, palette
 * colours and tab icons. Rose, Orange and white mark selected states, and Dark1 and Dark2 mark
 * unselected ones. Category chips get their shape from a lambda that returns a different Modifier
 * for selected and unselected items.
 */
package com.garlero.reely.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garlero.buyui.BuyNowAttributes
import com.garlero.reely.R
import com.garlero.reely.ui.reelyGradientBackground

val reelyBuyNowTheme: BuyNowAttributes =
    BuyNowAttributes(
        fontFamily = robotoFamily,
        labelColor = Color.White,
        categoryLabelFontWeightSelected = FontWeight.Bold,
        categoryLabelFontWeightUnselected = FontWeight.Normal,
        labelFontWeightSelected = FontWeight.Normal,
        categoryTextSize = 16.sp,
        text2Size = 12.sp,
        categoryTabSpacerSize = 50.dp,
        categoryTabsScrollable = true,
        categorySelectedIconTint = Orange,
        categoryUnSelectedTextColor = Dark1,
        categoryUnselectedIconTint = Dark2,
        categorySelectedTextColor = Rose,
        selectedTab = Color.White,
        tabSelectedIcon = R.drawable.ic_buy_now_selected,
        tabUnSelectedIconTint = Dark2,
        tabUnSelectedTextColor = Color.Transparent,
        tabSelectedTextColor = Color.White,
        tabUnSelectedIcon = R.drawable.ic_buy_now_not_selected,
        categoryItemBackground = { selected ->
            val background = Modifier
                .clip(RoundedCornerShape(48.dp))
                .then(
                    if (selected) {
                        // A selected chip is filled with the app gradient, passed 80f. The earlier
                        // 48dp clip cuts that fill to the pill shape.
                        Modifier
                            .reelyGradientBackground(80f)
                    } else {
                        // An unselected chip is drawn Dark1 with 16dp corners. Because the 48dp
                        // clip is applied first, the visible corners follow the rounder clip. The
                        // padding is added after the background, so the fill covers the 8dp and
                        // 4dp insets around the label.
                        Modifier
                            .background(Dark1, RoundedCornerShape(16.dp))
                    }
                )
            Modifier
                .then(background)
                .padding(horizontal = 8.dp, vertical = 4.dp)
        },
        productPriceColor = Dark2
    )
