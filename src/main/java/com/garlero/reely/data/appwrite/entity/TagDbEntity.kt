package com.garlero.reely.data.appwrite.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * tag joins to TagTemplateCrossRef.
 */
@Entity
class TagDbEntity(
    @PrimaryKey val tag: String,
    val title: String,
    val pryority: Int
)
