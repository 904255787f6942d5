package com.garlero.reely.data.appwrite.entity

import androidx.room.Entity

/**
 * The composite key keeps each tag-template pair unique, so duplicate inserts replace.
 */
@Entity(primaryKeys = ["tag", "templateId"])
class TagTemplateCrossRef(
    val tag: String,
    val templateId: String
)
