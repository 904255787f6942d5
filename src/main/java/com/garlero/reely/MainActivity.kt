package com.garlero.reely

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.garlero.apphudbuy.billingVm
import com.garlero.apphudbuy.discountBuyNowShown
import com.garlero.apphudbuy.isDiscountBuyNowCanShowToday
import com.garlero.reely.ui.navigation.RootScreen
import kotlinx.coroutines.delay

private const val TAG = "MainActivity"

@Composable
private fun GoToBuyNowEachStart(controller: NavHostController, needToGoToBuyNow: State<Boolean>) {
    val isPremium by billingVm().userPremium.collectAsState()
    val context = LocalContext.current
    // Unit key runs this once per entry; both flags are read after the delay, so changes within
    // two seconds count.
    LaunchedEffect(key1 = Unit) {
        delay(2000L)
        if (needToGoToBuyNow.value) {
            if (!isPremium) {
                if(isDiscountBuyNowCanShowToday(context)){
                    // Marked shown before navigating, so the daily check blocks another showing
                    // today.
                    discountBuyNowShown(context)
                    controller.navigate(RootScreen.BuyNow.navigate(false))
                }
            }
        }
    }
}
