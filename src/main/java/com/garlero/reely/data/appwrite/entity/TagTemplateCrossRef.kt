/*
 * Links one tag to one template; the composite key stores each pair once.
 */
package com.garlero.reely.data.appwrite.entity

import androidx.room.Entity
import androidx.room.Index

@Entity(primaryKeys = ["tag", "templateId"], indices = [Index("tag"), Index("templateId")])
class TagTemplateCrossRef(
    val tag: String,
    val templateId: String
)
