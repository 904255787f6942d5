// Stand-in for Firebase Analytics' Kotlin extension (firebase-analytics-ktx is not served), over the
// FirebaseAnalytics stand-in beside it.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
