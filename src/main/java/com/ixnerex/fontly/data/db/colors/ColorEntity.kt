package com.ixnerex.fontly.data.db.colors

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A colour of the colours list (ARGB); [gradientEnd] is set for a gradient. */
@Entity
data class ColorEntity(
    @PrimaryKey val id: Int,
    val color: Int,
    val gradientEnd: Int?,
)
