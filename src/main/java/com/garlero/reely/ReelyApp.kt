/*
 * Application class that starts the app's SDKs and ties their user identities together. onCreate
 * only sets up the render engine and routes EventTracker events to Firebase Analytics; the rest
 * waits for initSdks, which needs an Activity and so must be called from outside. initSdks starts
 * Apphud first, then AppsFlyer, OneSignal, template loading, Firebase Analytics and the
 * install-referrer lookup. The Apphud user id is reused as the OneSignal and Firebase user id, and
 * AppsFlyer conversion data, the Firebase app instance id and the Play install referrer are all
 * forwarded to Apphud.
 */
package com.garlero.reely

import android.app.Activity
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.apphud.sdk.Apphud
import com.apphud.sdk.ApphudAttributionProvider
import com.apphud.sdk.ApphudUserPropertyKey
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.garlero.apphudbuy.apphudwrapper.ApphudWrapper
import com.garlero.engine.RenderCore
import com.garlero.onesignal.OneSignalWrapper
import com.garlero.reely.data.appwrite.AppwriteRepo
import com.ixnerex.commonandroid.events.EventTracker
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class ReelyApp : Hilt_ReelyApp() {
    @Inject
    lateinit var apphudWrapper: ApphudWrapper

    @Inject
    lateinit var appwriteRepo: AppwriteRepo

    @Inject
    lateinit var oneSignalWrapper: OneSignalWrapper

    override fun onCreate() {
        // The generated Hilt base injects the lateinit fields during this call, so they can only
        // be used after it.
        super.onCreate()

        RenderCore.initialize(this)
        // From here on every event EventTracker logs goes to Firebase Analytics under the same
        // name and parameters.
        EventTracker.logger = { name, params -> Firebase.analytics.logEvent(name, params) }
    }

    fun initSdks(activity: Activity) {
        // Apphud setup comes first; the later steps read Apphud.userId() or send attribution to
        // Apphud, so keep it ahead of them.
        apphudWrapper.init(activity, "YOUR_APPHUD_API_KEY", false)
        initAppsFlyer()
        // OneSignal receives the Apphud user id, so both services identify the same user.
        oneSignalWrapper.initOneSignal(
            ONESIGNAL_APP_ID,
            Apphud.userId(),
            getString(com.ixnerex.localize.R.string.app_name_reely)
        )
        appwriteRepo.loadTemplates(false)
        initFirebaseAnalytics()
        trackInstallReferer()
    }

    private fun trackInstallReferer() {
        // The connection is asynchronous: results arrive in the listener callback, not when
        // startConnection returns.
        val referrerClient = InstallReferrerClient.newBuilder(this).build()

        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        try {
                            Log.d(LOG_TAG, "InstallReferrerResponse.OK")
                            // Reading the referrer can throw RemoteException; on any exception
                            // nothing is stored and the error is only logged.
                            val installReferrer = referrerClient.installReferrer
                            val referrerUrl = installReferrer.installReferrer
                            val referrerClickTime = installReferrer.referrerClickTimestampSeconds
                            // Both values go to Apphud as custom user properties with setOnce
                            // true, so an already recorded referrer is kept.
                            Apphud.setUserProperty(ApphudUserPropertyKey.CustomProperty("referrerUrl"), referrerUrl, true)
                            Apphud.setUserProperty(ApphudUserPropertyKey.CustomProperty("referrerClickTime"), referrerClickTime, true)
                        } catch (e: Exception) {
                            Log.e(LOG_TAG, "trackInstallReferer: ${e.message}")
                        }
                    }

                    // Unsupported or unavailable services are only logged; codes not listed, such
                    // as DEVELOPER_ERROR, fall through with no action, but endConnection still
                    // runs.
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED ->
                        try {
                            Log.d(LOG_TAG, "InstallReferrerResponse.FEATURE_NOT_SUPPORTED")
                        } catch (e: Exception) {
                            Log.e(LOG_TAG, "trackInstallReferer: ${e.message}")
                        }

                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE ->
                        try {
                            Log.d(LOG_TAG, "InstallReferrerResponse.SERVICE_UNAVAILABLE")
                        } catch (e: Exception) {
                            Log.e(LOG_TAG, "trackInstallReferer: ${e.message}")
                        }
                }
                // The referrer is read once: the service connection is not kept.
                referrerClient.endConnection()
            }

            // A dropped connection is ignored and never retried, so the referrer may simply go
            // unrecorded.
            override fun onInstallReferrerServiceDisconnected() = Unit
        })
    }

    private fun initFirebaseAnalytics() {
        // All four consent types are granted unconditionally, before the user id is set.
        val consentMap = mapOf(
            FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
            FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
            FirebaseAnalytics.ConsentType.AD_USER_DATA to FirebaseAnalytics.ConsentStatus.GRANTED,
            FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to FirebaseAnalytics.ConsentStatus.GRANTED,
        )
        Firebase.analytics.setConsent(consentMap)
        // Firebase uses the Apphud user id, matching the one given to OneSignal.
        Firebase.analytics.setUserId(Apphud.userId())

        // appInstanceId is an asynchronous Task; on success the id is sent to Apphud as the
        // Firebase attribution identifier with no data, while failure and cancellation are
        // ignored.
        Firebase.analytics.appInstanceId
            .addOnSuccessListener { Apphud.addAttribution(ApphudAttributionProvider.firebase, null, it) }
            .addOnFailureListener { }
            .addOnCanceledListener { }
    }

    private fun initAppsFlyer() {
        val conversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
                // The AppsFlyer UID is fetched in both the success and failure callbacks, so
                // Apphud gets the identifier either way, with conversion data only on success.
                val appsFlyerUID: String? = AppsFlyerLib.getInstance().getAppsFlyerUID(this@ReelyApp)
                Apphud.addAttribution(
                    ApphudAttributionProvider.appsFlyer,
                    data,
                    appsFlyerUID
                )
                // Each conversion entry is logged; the list that map builds is discarded.
                data?.map { (key, value) -> Log.d(LOG_TAG, "onConversionDataSuccess: $key = $value") }
            }

            override fun onConversionDataFail(error: String?) {
                val appsFlyerUID: String? = AppsFlyerLib.getInstance().getAppsFlyerUID(this@ReelyApp)
                Apphud.addAttribution(
                    ApphudAttributionProvider.appsFlyer,
                    null,
                    appsFlyerUID
                )
                error?.let { Log.d(LOG_TAG, "onConversionDataFail: $error") }
            }

            override fun onAppOpenAttribution(deepLinkData: Map<String, String>?) {
                // Deep-link attribution is only logged, never forwarded to Apphud.
                deepLinkData?.map { (key, value) -> Log.d(LOG_TAG, "onAppOpen_attribute: $key = $value") }
            }

            override fun onAttributionFailure(error: String?) {
                Log.e(LOG_TAG, "error onAttributionFailure :  $error")
            }
        }
        // init registers the conversion listener and start begins the session; this order keeps
        // the listener in place before tracking starts.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, this)
        AppsFlyerLib.getInstance().start(this)
    }

    companion object {
        /**
         * Shared log tag for every log call in this class.
         */
        const val LOG_TAG = "APP"

        private const val ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID"
    }
}
