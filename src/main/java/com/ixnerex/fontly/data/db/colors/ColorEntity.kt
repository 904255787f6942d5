package com.ixnerex.fontly.data.db.colors

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A colour of the colours list (ARGB); a gradient runs to [gradientEnd], a solid colour has it equal to [color]. */
@Entity
data class ColorEntity(
    @PrimaryKey val id: Int,
    val color: Int,
    val gradientEnd: Int,
)
