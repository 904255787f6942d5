package com.ixnerex.commonandroid

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi

object AppDispatchers {
    /** Bitmap work (decoding, previews): two at a time, so it can't crowd out the rest. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val imageProcessing: CoroutineDispatcher = Dispatchers.Default.limitedParallelism(2)
}
