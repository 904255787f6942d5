/*
 * Wraps Firebase Remote Config and exposes its values as Flows, with each subclass supplying a
 * defaults resource and a minimum fetch interval. The instance is built lazily, applying the
 * settings and defaults, and the init block starts a fetch and logs every key on success. Each
 * getter starts its own ensureInitialized-then-fetchAndActivate chain and emits one value: the
 * fetched value on success, or the current active or default value on failure or cancellation.
 */
package com.garlero.remoteconfig

import android.util.Log

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map

abstract class GarleroRemoteConfig {

    /**
     * Lazy, so the first access, which happens in init, applies the settings and defaults; both
     * async calls are started but their tasks are not awaited.
     */
    private val remoteConfig by lazy {
        Firebase.remoteConfig.apply {
            setConfigSettingsAsync(
                remoteConfigSettings {
                    minimumFetchIntervalInSeconds =
                        minimumFetchIntervalInSeconds()
                }
            )
            setDefaultsAsync(defaultsFile())
        }
    }

    init {
        // If ensureInitialized does not succeed, no fetch is started here and nothing is logged.
        remoteConfig.ensureInitialized().addOnSuccessListener {
            remoteConfig.fetchAndActivate().addOnSuccessListener {
                Log.d(TAG, "init OnSuccessListener")
                logFullConfig()
            }.addOnFailureListener {
                Log.d(TAG, "init OnFailureListener")
            }.addOnCanceledListener {
                Log.d(TAG, "init OnCanceledListener")
            }
        }
    }


    // Emits the value after a fetch attempt; on failure or cancellation the current (cached/default) value is used
    private fun <T> getValue(key: String, valueGetter: FirebaseRemoteConfig.() -> T): Flow<T> {
        val flow = MutableStateFlow<T?>(null)
        remoteConfig.ensureInitialized().addOnSuccessListener {
            remoteConfig.fetchAndActivate().addOnSuccessListener {
                val value = remoteConfig.valueGetter()
                Log.d(TAG, "get config: success value = $value")
                // Every call to getValue creates a new flow and a new fetch, and tryEmit on a
                // MutableStateFlow does not fail.
                flow.tryEmit(value)
            }.addOnFailureListener {
                Log.d(TAG, "get config: failed")
                val value = remoteConfig.valueGetter()
                Log.d(TAG, "get config: failed $key = $value")
                flow.tryEmit(value)
            }.addOnCanceledListener {
                Log.d(TAG, "get config: canceled")
                val value = remoteConfig.valueGetter()
                Log.d(TAG, "get config: canceled $key = $value")
                flow.tryEmit(value)
            }
        }
        // If ensureInitialized fails, this flow never emits a value.
        return flow.filterNot { it == null }.map { it!! }
    }

    fun getString(key: String): Flow<String> {
        // Inside the lambda the receiver is FirebaseRemoteConfig, so getString(key) calls
        // Firebase's method and not this class's getString.
        return getValue(key) { getString(key) }
    }

    fun getBoolean(key: String): Flow<Boolean> {
        return getValue(key) { getBoolean(key) }
    }

    fun getLong(key: String): Flow<Long> {
        return getValue(key) { getLong(key) }
    }

    /**
     * Resource id of the XML defaults passed to setDefaultsAsync.
     */
    abstract fun defaultsFile(): Int

    /**
     * Minimum number of seconds between fetches; a fetchAndActivate call made within this interval
     * is served from cached values.
     */
    abstract fun minimumFetchIntervalInSeconds(): Long

    /**
     * The Long value is narrowed with toInt, so a value of 3 becomes 3, while values outside the
     * Int range wrap around.
     */
    fun freeFirstFeatureUse(): Flow<Int> =
        getLong(FREE_FIRST_FEATURE_USE_KEY)
            .map { it.toInt() }

    fun showDiscountBuyNowAfterBuyNowOnboarding(): Flow<Boolean> =
        getBoolean(SHOW_DISCOUNT_BUYNOW_AFTER_BUY_NOW_ONBOARDING)

    fun showBuyNowAfterOnboarding(): Flow<Boolean> =
        getBoolean(SHOW_BUYNOW_AFTER_ONBOARDING)

    fun buyNowTryForFreeTextOnButtonEnabled(): Flow<Boolean> =
        getBoolean(BUY_NOW_TRY_FOR_FREE_TEXT_ON_BUTTON_ENABLED)

    private fun logFullConfig() {
        // remoteConfig.all covers both default and fetched keys.
        for (key in remoteConfig.all.keys) {
            Log.d(TAG, "key = $key, value = ${remoteConfig[key].asString()}")
        }
    }

    /**
     * These key strings must match the parameter names in the defaults resource and on the server.
     */
    companion object {
        const val TAG = "GarleroRemoteConfig"

        const val SHOW_DISCOUNT_BUYNOW_AFTER_BUY_NOW_ONBOARDING =
            "show_discount_buynow_after_buy_now_onboarding"
        const val SHOW_BUYNOW_AFTER_ONBOARDING = "show_buynow_after_onboarding"
        const val FREE_FIRST_FEATURE_USE_KEY = "free_first_feature_use"
        const val BUY_NOW_TRY_FOR_FREE_TEXT_ON_BUTTON_ENABLED =
            "buy_now_try_for_free_text_on_button_enabled"

    }
}
