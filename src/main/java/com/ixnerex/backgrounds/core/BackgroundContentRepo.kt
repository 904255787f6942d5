package com.ixnerex.backgrounds.core

import com.ixnerex.backgrounds.data.db.BackgroundCollectionEntity
import com.ixnerex.backgrounds.data.db.BackgroundEntity
import kotlinx.coroutines.flow.Flow

/** A collection of background images; a premium one is locked for free users. */
data class BackgroundCollection(val entity: BackgroundCollectionEntity, val images: List<BackgroundEntity>)

interface BackgroundContentRepo {
    /** The collections with their images, fetched from the server once per run, kept in the database. */
    fun getCollections(): Flow<List<BackgroundCollection>>
}
