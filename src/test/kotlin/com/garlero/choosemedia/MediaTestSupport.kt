package com.garlero.choosemedia

import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** MediaStore's provider for tests: images and videos given as rows of column values. */
class FakeMediaStore : ContentProvider() {
    val images = mutableListOf<Map<String, Any?>>()
    val videos = mutableListOf<Map<String, Any?>>()

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val rows = if (uri.path.orEmpty().contains("/video/")) videos else images
        val columns = projection ?: arrayOf(MediaStore.MediaColumns._ID)
        return MatrixCursor(columns).apply { rows.forEach { row -> addRow(columns.map { row[it] }) } }
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        fun install(): FakeMediaStore = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
    }
}

/**
 * A ViewModelStoreOwner that already holds the given view models, so the screens' hiltViewModel()
 * calls find them without a Hilt component.
 */
class TestViewModels(vararg vms: ViewModel) : ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()

    init {
        vms.forEach { vm ->
            ViewModelProvider.create(viewModelStore, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = vm as T
            })[vm.javaClass]
        }
    }
}

/**
 * Runs the main looper after each test (order it before the compose rule): compose's main dispatcher posts to the
 * main looper once and waits for that post to run before it posts again; Robolectric empties the looper between
 * tests, so what a test's end posts runs here, or later tests' compose stalls.
 */
open class FlushMainLooper : ExternalResource() {
    override fun after() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/**
 * The app's manifest doesn't declare the empty ComponentActivity that compose test rules launch;
 * this rule (order it before them) registers it, and runs the main looper after each test.
 */
class RegisterComposeActivity : FlushMainLooper() {
    override fun before() {
        // Robolectric runs test classes in one sandbox: Compose state that an earlier test wrote
        // outside composition (view models with no UI) is still pending in the global snapshot,
        // and the compose rule would wait for it to be applied forever ("did not get idle").
        Snapshot.sendApplyNotifications()
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    }
}

/** The first view of [type] in this view's tree (views that compose's AndroidView holds included). */
fun <T : View> View.firstOfType(type: Class<T>): T? = type.takeIf { it.isInstance(this) }?.cast(this)
    ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).firstOfType(type) } }
