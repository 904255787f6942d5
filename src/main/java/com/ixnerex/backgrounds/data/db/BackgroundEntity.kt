package com.ixnerex.backgrounds.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class BackgroundCollectionEntity(
    @PrimaryKey val id: Int,
    val title: String,
    val premium: Boolean,
    /** The collection's place in the server's list. */
    val position: Int,
)

@Entity
data class BackgroundEntity(
    @PrimaryKey val id: Int,
    val collectionId: Int,
    val url: String,
    val thumbUrl: String,
    val isWhite: Boolean,
    /** The image's place in its collection. */
    val position: Int,
)
