/*
 * Runs the image pickers' paging sources against a local StubServer and checks page sizes, next
 * keys and the end of the list. It also checks the debounce that reloads the list after a search
 * is typed. The server starts and is routed for the app when each test instance is created, and it
 * is closed after each test.
 */
package com.garlero.images

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.text.input.TextFieldValue
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.test.core.app.ApplicationProvider
import com.garlero.images.di.NetworkModule
import com.garlero.images.pexels.PexelsImagesVm
import com.garlero.images.unsplash.UnsplashVm
import com.garlero.stubserver.StubServer
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebImagesPagingTest {
    private val server = StubServer().start().useForApp()
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = server.close()

    /**
     * Issues a refresh load with the given key and a load size of 90, then casts the result to
     * Page. An Error result therefore fails the test with a ClassCastException rather than an
     * assertion.
     */
    private suspend fun PagingSource<Int, MediaModel>.page(key: Int?) =
        load(PagingSource.LoadParams.Refresh(key, 90, false)) as PagingSource.LoadResult.Page

    @Test
    fun aPexelsSearchPagesThroughTheServer() = runBlocking {
        val module = NetworkModule()
        // The view model gets a real repo and API from NetworkModule, so its requests go to the
        // stub server started above.
        val vm = PexelsImagesVm(context, module.providePexelsRepo(module.providePexelsApi()))
        vm.setNewSearchText(TextFieldValue("cat"))

        // 36 of the 72 photos show a cat: a full page of 30, then the last 6.
        val first = vm.pagerSource().page(null)
        assertEquals(30, first.data.size)
        // With a null key the first page comes back with next key 2. The short page of 6 that
        // follows has no next key.
        assertEquals(2, first.nextKey)
        val second = vm.pagerSource().page(first.nextKey)
        assertEquals(6, second.data.size)
        assertNull(second.nextKey)
        assertEquals(36, (first.data + second.data).map { it.id }.toSet().size)
        // Photo URLs are expected to point at the stub server's file path, so media links use the
        // server address too, not only the API calls.
        assertTrue(first.data.first().url.startsWith(server.baseUrl + "/pexels/files/"))
    }

    @Test
    fun theUnsplashListWithoutATotalEndsAtAShortPage() = runBlocking {
        val module = NetworkModule()
        val vm = UnsplashVm(context, module.provideUnsplashRepo(module.provideUnsplashApi()))
        val first = vm.pagerSource().page(null)
        val second = vm.pagerSource().page(first.nextKey)
        // With no total to go by, the list is expected to end at a page shorter than a full 30: 30
        // items, then 10, then a null key.
        assertEquals(listOf(30, 10), listOf(first.data.size, second.data.size))
        assertNull(second.nextKey)
    }

    @Test
    fun aSearchTypedRightAfterTheListOpensReloadsIt() {
        val sources = mutableListOf<PagingSource<Int, MediaModel>>()
        // Every pagerSource call returns a source whose load always gives an empty, final page,
        // and records that source, so the list counts how many sources the pager asked for.
        val vm = object : ImagesVm(context) {
            override fun pagerSource() = object : PagingSource<Int, MediaModel>() {
                override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MediaModel> = LoadResult.Page(emptyList(), null, null)
                override fun getRefreshKey(state: PagingState<Int, MediaModel>): Int? = null
            }.also { sources += it }
        }
        val scope = MainScope()
        // Collecting imagesPager on the main scope starts the pager, which creates the first
        // source.
        scope.launch { vm.imagesPager.collect {} }
        fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        idle(100)
        assertEquals(1, sources.size)

        // typed within the debounce's 1.5 s of the list's start
        vm.setNewSearchText(TextFieldValue("cat"))
        // Sending apply notifications lets snapshot observers of the search text see the change
        // outside any composition.
        Snapshot.sendApplyNotifications()
        idle(2000)
        scope.cancel()
        // The first source being invalidated, plus a second one created, shows that the typed
        // search reloaded the list exactly once.
        assertTrue(sources.first().invalid)
        assertEquals(2, sources.size)
    }
}
