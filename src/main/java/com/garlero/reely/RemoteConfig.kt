/*
 * Remote-config values exposed as flows: popular template ids, API token.
 */
package com.garlero.reely

import kotlinx.coroutines.flow.Flow

interface RemoteConfig {
    val popularTemplatesIds: Flow<List<String>>

    val appleApiToken: Flow<String>
}
