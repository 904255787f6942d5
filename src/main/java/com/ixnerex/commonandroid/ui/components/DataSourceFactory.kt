package com.ixnerex.commonandroid.ui.components

import androidx.compose.runtime.staticCompositionLocalOf
import com.google.android.exoplayer2.upstream.DataSource

/** Makes the data sources from which videos of a screen are read (e.g. with the headers a server wants). */
fun interface DataSourceFactory {
    fun createDataSource(): DataSource
}

/** The factory for videos of the screens below; null means the players' own default. */
val localDataSourceFactory = staticCompositionLocalOf<DataSourceFactory?> { null }
