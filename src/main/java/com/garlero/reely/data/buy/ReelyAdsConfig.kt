package com.garlero.reely.data.buy

import com.garlero.apphudbuy.FreeFeatureUsageConfig
import com.garlero.remoteconfig.GarleroRemoteConfig
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

/** The free uses of premium features from the remote config. */
@Singleton
class ReelyAdsConfig @Inject constructor(
    private val remoteConfig: GarleroRemoteConfig,
) : FreeFeatureUsageConfig {
    override val freeFirstFeatureUse: Flow<Int>
        get() = remoteConfig.freeFirstFeatureUse()
}
