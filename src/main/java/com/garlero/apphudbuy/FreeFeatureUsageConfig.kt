package com.garlero.apphudbuy

import kotlinx.coroutines.flow.Flow

/** How many uses of a premium feature a free user gets before buy-now opens (FreeDownloadVM). */
interface FreeFeatureUsageConfig {
    val freeFirstFeatureUse: Flow<Int>
}
