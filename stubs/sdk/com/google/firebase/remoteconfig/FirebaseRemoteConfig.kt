// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served, and there is
// no Remote Config project to fetch from): it serves the in-app defaults that setDefaultsAsync reads
// from an XML resource (<defaultsMap><entry><key/><value/></entry>...); a fetch activates nothing new.
// Only the members the app calls.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context) {
    private val values = LinkedHashMap<String, String>()

    val all: Map<String, FirebaseRemoteConfigValue>
        get() = synchronized(values) { values.mapValues { FirebaseRemoteConfigValue(it.value) } }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val parser = context.resources.getXml(resourceId)
        val defaults = LinkedHashMap<String, String>()
        var tag: String? = null
        var key: String? = null
        var value = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text.trim() else if (tag == "value") value = parser.text
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry" && key != null) defaults[key] = value
                    if (parser.name == "entry") { key = null; value = "" }
                    tag = null
                }
            }
        }
        parser.close()
        synchronized(values) { values.putAll(defaults) }
        return Tasks.forResult(null)
    }

    fun ensureInitialized(): Task<Void?> = Tasks.forResult(null)

    /** There is no server: nothing new is fetched, so nothing is activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getValue(key: String): FirebaseRemoteConfigValue = FirebaseRemoteConfigValue(synchronized(values) { values[key] })

    fun getString(key: String): String = getValue(key).asString()

    fun getBoolean(key: String): Boolean = getValue(key).asBoolean()

    fun getLong(key: String): Long = getValue(key).asLong()

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        /** One instance per application (the app has no Firebase project, so no FirebaseApp to ask). */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig {
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
            return instance?.takeIf { it.context === app } ?: FirebaseRemoteConfig(app).also { instance = it }
        }
    }
}

/** A value as stored; a missing key reads as "", false or 0. */
class FirebaseRemoteConfigValue(private val raw: String?) {
    fun asString(): String = raw ?: ""

    fun asBoolean(): Boolean = raw?.trim()?.lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    fun asLong(): Long = raw?.trim()?.toLongOrNull() ?: 0L
}

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 43200L

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
