/*
 * Runs the app's Compose screens with Hilt-style view models but no Hilt graph. VmHostActivity
 * answers both Hilt's view model factory and the default factory from one shared factories map,
 * through a dynamic proxy and two small component classes. stub builds interfaces whose calls
 * return empty flows or null, and editorVm assembles ReelyEditorVM from real managers and stubs.
 * Tests set factories, content and onSave on the companion before building the activity: onCreate
 * reads content, and every view model request reads factories.
 */
package com.garlero.reely.nav

import android.app.Application
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import coil.ImageLoader
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.music.core.IxnerexMusicRepo
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.data.MusicFilesManager
import com.garlero.music.domain.usecase.CacheCustomSongUseCase
import com.garlero.music.domain.usecase.GetSongByIdUseCase
import com.garlero.reely.data.appwrite.AppwriteRepo
import com.garlero.reely.data.projects.ProjectsRepo
import com.garlero.reely.ui.editor.ReelyEditorVM
import com.ixnerex.commonandroid.content.ProjectNumberProvider
import com.ixnerex.fontly.data.FilesManager
import com.ixnerex.fontly.data.repo.ColorsRepo
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import okhttp3.OkHttpClient

/**
 * The app's activity as Hilt makes it, for tests: hiltViewModel() (of a nav entry or of the activity)
 * gets its view models from [factories], each made with its SavedStateHandle, and [content] is the
 * activity's content; [onSave] runs before the instance state is saved, as MainActivity does it.
 */
class VmHostActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    companion object {
        /**
         * Keyed by view model class and looked up by class name. It lives on the companion, so
         * every activity instance shares it and each test replaces it before launching.
         */
        var factories: Map<Class<out ViewModel>, (SavedStateHandle) -> ViewModel> = emptyMap()
        var content: @Composable () -> Unit = {}
        var onSave: (() -> Unit)? = null

        /**
         * Matches the class by name. first throws NoSuchElementException when no factory is
         * registered for that class.
         */
        private fun make(name: String, handle: SavedStateHandle) =
            factories.entries.first { it.key.name == name }.value(handle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // content is read when the activity is created, so a test must set it before the activity
        // is built.
        setContent { content() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The callback runs before super saves the state, so anything it writes happens before the
        // bundle is filled.
        onSave?.invoke()
        super.onSaveInstanceState(outState)
    }

    /**
     * Serves viewModel() and ViewModelProvider(activity). Each request makes a SavedStateHandle
     * from the creation extras and passes it to the class's factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                make(modelClass.name, extras.createSavedStateHandle()) as T
        }

    /** The activity's entry point of Hilt's view model factory (a package-private interface). */
    override fun generatedComponent(): Any = Proxy.newProxyInstance(
        javaClass.classLoader,
        arrayOf(GeneratedComponent::class.java, Class.forName("dagger.hilt.android.internal.lifecycle.HiltViewModelFactory\$ActivityCreatorEntryPoint"))
    ) { _, method, _ ->
        if (method.name == "getViewModelKeys") factories.keys.map { it.name }.toSet() else Builder()
    }

    /**
     * Keeps the SavedStateHandle Hilt passes in and ignores the lifecycle. build must follow
     * savedStateHandle, or the lateinit handle throws.
     */
    private class Builder : ViewModelComponentBuilder {
        private lateinit var handle: SavedStateHandle
        override fun savedStateHandle(handle: SavedStateHandle) = apply { this.handle = handle }
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
        override fun build(): ViewModelComponent = Component(handle)
    }

    private class Component(val handle: SavedStateHandle) :
        ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        /**
         * Hilt looks up the requested class name here. Each Provider calls make with this
         * component's handle, so a view model made this way gets its nav entry's saved state.
         */
        override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> =
            factories.keys.associate { key -> key.name to Provider { make(key.name, handle) } }

        /**
         * No assisted view models are offered.
         */
        override fun getHiltViewModelAssistedMap(): Map<String, Any> = emptyMap()
    }
}

/** An interface whose flows are empty (or [flows] by method name) and whose other calls answer null. */
inline fun <reified T> stub(vararg flows: Pair<String, (Array<Any?>) -> Flow<*>>): T = Proxy.newProxyInstance(
    T::class.java.classLoader, arrayOf(T::class.java)
) { _, m, args ->
    flows.toMap()[m.name]?.invoke(args ?: emptyArray())
        ?: if (Flow::class.java.isAssignableFrom(m.returnType)) emptyFlow<Any>() else null
} as T

/** The editor's view model as the app's component makes it, with [songs] as the music library. */
fun editorVm(app: Application, projects: ProjectsRepo, appwrite: AppwriteRepo, songs: List<SongEntity>, state: SavedStateHandle): ReelyEditorVM {
    // Every sticker load gets a new blank 4x4 bitmap straight away.
    val bitmaps = StickerLoader { _, _, onSuccess -> onSuccess(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)) }
    // Only getSongById is answered: it emits the first song in songs with the requested id, or
    // null if there is none. The music repo's other flow methods stay empty.
    val music = stub<IxnerexMusicRepo>("getSongById" to { a -> flowOf(songs.firstOrNull { it.id == a[0] }) })
    // One client shared by the song cache use case and FilesManager.
    val okHttp = OkHttpClient()
    val files = MusicFilesManager(app)
    // The bare stub() calls give interfaces whose flows are empty and whose other calls return
    // null.
    return ReelyEditorVM(
        app, ImageLoader(app), bitmaps, stub(), files, music, ResourceDrawableLoader { null },
        CacheCustomSongUseCase(music, okHttp, files), ProjectNumberProvider(app), GetSongByIdUseCase(music),
        projects, appwrite, stub(), ColorsRepo(stub(), stub()), FilesManager(app, okHttp), state,
    )
}
