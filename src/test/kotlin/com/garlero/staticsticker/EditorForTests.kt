/*
 * Helpers shared by the sticker tests. none() builds a reflective interface implementation whose
 * calls return null and whose flows emit one null. editorVm builds a ReelyEditorVM whose real
 * parts are an in-memory projects database, file managers, instant bitmap loading and the given
 * sticker repository; every other dependency comes from none(). await runs a suspend block on the
 * IO dispatcher while pumping the main looper, which is where the view models' scopes run.
 */
package com.garlero.staticsticker

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import coil.ImageLoader
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.music.data.MusicFilesManager
import com.garlero.music.domain.usecase.CacheCustomSongUseCase
import com.garlero.music.domain.usecase.GetSongByIdUseCase
import com.garlero.reely.data.appwrite.AppwriteRepo
import com.garlero.reely.data.projects.ProjectsRepo
import com.garlero.reely.data.projects.db.ProjectsDB
import com.garlero.reely.data.projects.db.ReelyConverters
import com.garlero.reely.ui.editor.ReelyEditorVM
import com.garlero.staticsticker.core.repo.StickerContentRepo
import com.ixnerex.commonandroid.content.ProjectNumberProvider
import com.ixnerex.commonandroid.utils.CommonConverters
import com.ixnerex.fontly.data.FilesManager
import com.ixnerex.fontly.data.repo.ColorsRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

/** An interface whose flows give null and whose other calls answer null. */
private inline fun <reified T> none(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
    if (Flow::class.java.isAssignableFrom(m.returnType)) flowOf(null) else null
} as T

/** The editor's view model with [stickers] as its sticker catalogue and the rest left empty. */
internal fun editorVm(app: Application, stickers: StickerContentRepo = none()): ReelyEditorVM {
    // Every sticker load succeeds at once with a 4x4 bitmap, so stickers put on a stage get an
    // image without any download.
    val bitmaps = StickerLoader { _, _, onSuccess -> onSuccess(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)) }
    val drawables = ResourceDrawableLoader { null }
    // The same loaders are handed to CommonConverters, so stored elements are decoded through
    // them.
    val db = Room.inMemoryDatabaseBuilder(app, ProjectsDB::class.java)
        .addTypeConverter(CommonConverters(bitmaps, bitmaps, drawables)).addTypeConverter(ReelyConverters()).build()
    val okHttp = OkHttpClient()
    val music = MusicFilesManager(app)
    // Every none() argument answers null to each call, so a path that reaches one of them gets
    // null or a single null emission.
    return ReelyEditorVM(
        app, ImageLoader(app), bitmaps, stickers, music, none(), drawables,
        CacheCustomSongUseCase(none(), okHttp, music), ProjectNumberProvider(app), GetSongByIdUseCase(none()),
        ProjectsRepo(db.projectsDao()), AppwriteRepo(app, none(), com.garlero.reely.data.appwrite.FilesManager(app)),
        none(), ColorsRepo(none(), none()), FilesManager(app, okHttp), SavedStateHandle(),
    )
}

/** Runs [block] off the main thread while the main looper (the view models' scope) runs, its clock going on. */
internal fun <T> await(block: suspend () -> T): T {
    // The block runs on an IO scope so the test thread stays free to drive the main looper.
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    // 3000 rounds, each idling 10 ms of looper time and sleeping 10 ms, give at least 30 seconds
    // of real time before giving up.
    repeat(3000) {
        if (result.isCompleted) return runBlocking { result.await() }
        // idleFor advances the main looper's clock by 10 ms and runs whatever became due, so
        // delayed work in the view models moves forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
    // Reached only if the block has not finished after all 3000 rounds.
    error("timed out")
}
