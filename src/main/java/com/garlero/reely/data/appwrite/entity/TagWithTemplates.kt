/*
 * Room fills templates through TagTemplateCrossRef, matching tag and then templateId; a tag with
 * no links gets an empty list.
 */
package com.garlero.reely.data.appwrite.entity

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class TagWithTemplates(
    @Embedded val tag: TagDbEntity,
    @Relation(
        parentColumn = "tag",
        entityColumn = "templateId",
        associateBy = Junction(TagTemplateCrossRef::class)
    ) val templates: List<TemplateDbEntityShort>
)
