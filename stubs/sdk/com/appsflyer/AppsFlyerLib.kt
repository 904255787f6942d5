// Stand-in for the AppsFlyer attribution SDK (com.appsflyer:af-android-sdk): an ad-attribution
// service, not rebuilt here. It has no attribution server, so a started session reports its
// conversion data as failed. Only the members the app calls.
package com.appsflyer

import android.content.Context
import java.util.UUID

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(data: MutableMap<String, Any>?)
    fun onConversionDataFail(error: String?)
    fun onAppOpenAttribution(deepLinkData: Map<String, String>?)
    fun onAttributionFailure(error: String?)
}

class AppsFlyerLib private constructor() {
    private val uid = UUID.randomUUID().toString()
    private var listener: AppsFlyerConversionListener? = null

    fun init(devKey: String, conversionListener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        listener = conversionListener
        return this
    }

    fun start(context: Context) {
        listener?.onConversionDataFail("no attribution server here")
    }

    fun getAppsFlyerUID(context: Context): String = uid

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
