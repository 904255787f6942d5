/*
 * Room row for one project, keyed by id; object fields such as movieContext, audioConfig and stage
 * are stored through the database's type converters.
 */
package com.garlero.reely.data.projects.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garlero.engine.compilation.AudioConfig
import com.garlero.engine.scene.Stage
import com.garlero.reely.ui.editor.model.MovieContext

@Entity(tableName = "projects_table")
data class ReelyProjectDbEntity(
    @PrimaryKey val id: String,
    val title: String,
    val thumbPath: String = "",
    val movieContext: MovieContext,

    val songId: String? = null,
    var audioConfig: AudioConfig = AudioConfig(),
    val stage: Stage? = null,
    val modifyTimeStamp: Long? = null,

    val projectType: ProjectType = ProjectType.TEMPLATE,
    val instaMusicUrl: String? = null
)
