package com.garlero.reely.data.appwrite.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * getTags sorts ascending by pryority; tag joins to TagTemplateCrossRef.
 */
@Entity(tableName = "TagDb")
class TagDbEntity(
    @PrimaryKey val tag: String,
    val title: String,
    val pryority: Int
)
