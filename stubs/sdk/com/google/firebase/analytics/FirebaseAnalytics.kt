// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics; its ktx API is not served
// and the service needs the app's Firebase project): events, consent and the user id go to the log
// only. Only the members the app calls.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAnalytics private constructor() {
    enum class ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    enum class ConsentStatus { GRANTED, DENIED }

    private val instanceId = UUID.randomUUID().toString().replace("-", "")

    val appInstanceId: Task<String> get() = Tasks.forResult(instanceId)

    fun setConsent(consentSettings: Map<ConsentType, ConsentStatus>) {
        Log.d(TAG, "consent $consentSettings")
    }

    fun setUserId(id: String?) {
        Log.d(TAG, "user $id")
    }

    fun logEvent(name: String, params: Bundle?) {
        Log.d(TAG, "event $name $params")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        internal val instance = FirebaseAnalytics()
    }
}
