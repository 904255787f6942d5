/*
 * Saves a project whose Stage holds a label, a sticker and a doodle through ProjectsRepo, then
 * checks it reads back equal. The check covers the serialized stage, the label's text and centre,
 * the sticker's mirroring, and the bitmaps. The database is built by DbModule with a StickerLoader
 * that answers at once with a small blue bitmap. Native graphics mode gives the bitmaps real pixel
 * storage.
 */
package com.garlero.reely.data.projects

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import androidx.test.core.app.ApplicationProvider
import com.garlero.engine.compilation.AudioConfig
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.sticker.StickerType
import com.garlero.engine.scene.sticker.setType
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.templates.StageTemplateSerializer
import com.garlero.reely.data.projects.db.DbModule
import com.garlero.reely.data.projects.db.ProjectsDB
import com.garlero.reely.data.projects.entity.ProjectType
import com.garlero.reely.data.projects.entity.ReelyProjectDbEntity
import com.garlero.reely.ui.editor.model.MovieContext
import com.garlero.reely.ui.editor.model.ReelyClip
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProjectsDbTest {
    /**
     * Answers every load straight away with a new 8x4 bitmap, whatever path is asked for, so a
     * sticker gets its image synchronously.
     */
    private val loader = StickerLoader { _, _, onSuccess ->
        onSuccess(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) })
    }
    /**
     * Built through DbModule with the test sticker loader and a drawable loader that finds
     * nothing.
     */
    private val db: ProjectsDB = DbModule().getProjectsDb(
        ApplicationProvider.getApplicationContext(), loader, ResourceDrawableLoader { null }
    )
    private val repo = ProjectsRepo(DbModule().getProjectsDao(db))

    @After
    fun tearDown() = db.close()

    private fun project(id: String, stage: Stage) = ReelyProjectDbEntity(
        id = id,
        title = "Project 1",
        movieContext = MovieContext().apply { addClip(ReelyClip(uri = Uri.parse("file:///a.jpg"), type = ReelyClip.Type.IMAGE, duration = 2f)) },
        songId = "reely_t1",
        audioConfig = AudioConfig(10f, 90f),
        stage = stage,
        projectType = ProjectType.USER,
    )

    @Test
    fun projectWithLabelAndStickerIsReadBackEqual() = runBlocking {
        val stage = Stage()
        val label = StageLabel().apply {
            autoFitIn(1080f, "Summer")
            setFillColor(ElementColorModel(Color.YELLOW, Color.RED, 0.8f))
            setTimeRange(500L until 3000L)
        }
        stage.addElement(label, LayoutParams(Gravity.CENTER))
        // Rotated after the label is added, so the stored transform, and not only the layout
        // params, must survive the round trip.
        label.rotate(30f)
        val sticker = StageSticker(loader).apply { setCurrentStickerPath("https://stickers/sun.png") }
        stage.addElement(sticker, LayoutParams(Gravity.BOTTOM or Gravity.END, marginRight = 20f))
        sticker.mirror()
        // a doodle has no source to load it from: its pixels are kept
        val doodle = StageSticker(loader).apply {
            setType(StickerType.DOODLE)
            // 1080x1920, unlike the loader's 8x4, so reading back a height of 1920 shows that the
            // doodle's own bitmap was stored.
            setCurrentBitmap(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))
            setCurrentStickerPath(Uri.EMPTY.toString())
        }
        stage.addElement(doodle, LayoutParams(Gravity.START or Gravity.TOP), false)

        repo.saveProject(project("p1", stage))
        // The same stage is also saved under ProjectsRepo.BACKUP_ID, so the last assertion can
        // show that getAllProjects leaves that row out.
        repo.saveProject(project(ProjectsRepo.BACKUP_ID, stage))

        val read = repo.getProjectById("p1").first()
        assertNotNull(read)
        read!!
        assertEquals("Project 1", read.title)
        assertEquals(AudioConfig(10f, 90f), read.audioConfig)
        assertEquals(2f, read.movieContext.clipList.value.single().duration)
        // Comparing the serialized forms checks every element property the serializer writes, all
        // at once.
        assertEquals(StageTemplateSerializer.serializeStage(stage), StageTemplateSerializer.serializeStage(read.stage!!))
        // The elements come back in the order they were added: label, sticker, doodle.
        val (readLabel, readSticker, readDoodle) = read.stage!!.elements
        assertEquals(1920, (readDoodle as StageSticker).currentBitmap?.height)
        assertEquals("Summer", (readLabel as StageLabel).text)
        // The label's centre must match, which includes the effect of its rotation and its centred
        // layout params.
        assertEquals(label.center(), readLabel.center())
        assertEquals(true, (readSticker as StageSticker).mirrored)
        // After the read the sticker has a bitmap again, even though only its path was set.
        assertNotNull(readSticker.currentBitmap)
        // the editor's backup copy is not one of the user's projects
        assertEquals(listOf("p1"), repo.getAllProjects().first().map { it.id })
    }
}
