/*
 * Backs RemoteConfig with GarleroRemoteConfig, taking defaults from an XML resource and reading
 * each value by key as a flow of strings.
 */
package com.garlero.reely

import com.garlero.remoteconfig.GarleroRemoteConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RemoteConfigImpl @Inject constructor() : GarleroRemoteConfig(), RemoteConfig {
    override fun defaultsFile(): Int = R.xml.remote_config_defaults

    override fun minimumFetchIntervalInSeconds(): Long {
        // 31200 seconds is 8 hours 40 minutes between fetches.
        return 31200L
    }

    override val popularTemplatesIds: Flow<List<String>>
        get() = getString(POPULAR_TEMPLATES_KEY).map {
            try {
                Json.decodeFromString(ListSerializer(String.serializer()), it)
            } catch (e: Exception) {
                emptyList()
            }
        }

    override val appleApiToken: Flow<String>
        get() = getString(APPLE_MUSIC_API_KEY_KEY)

    companion object {
        const val POPULAR_TEMPLATES_KEY = "popular"
        const val APPLE_MUSIC_API_KEY_KEY = "apple_music_api_key"
    }
}
