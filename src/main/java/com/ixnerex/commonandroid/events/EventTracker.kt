package com.ixnerex.commonandroid.events

import android.os.Bundle
import android.util.Log

/**
 * Analytics events of the app. The application hands its analytics in through [logger] (ReelyApp
 * sets Firebase Analytics); until then events are only written to the log.
 */
object EventTracker {
    @Volatile
    var logger: ((name: String, params: Bundle?) -> Unit)? = null

    fun trackEvent(name: String, params: Bundle? = null) {
        Log.d("EventTracker", "$name $params")
        logger?.invoke(name, params)
    }
}
