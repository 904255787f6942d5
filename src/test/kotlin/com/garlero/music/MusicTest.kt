/*
 * Tests the music feature against a StubServer. It covers genre lists in both modes, paged songs,
 * downloading and caching a track, a search that returns ITUNES songs, and importing a local file
 * as a custom song. setUp installs an unconfined main dispatcher and starts the server before the
 * repositories are built, so their APIs use the server. tearDown undoes both. The repositories use
 * a real database from DbModule and a fixed token. chooseTrackVM wires ChooseTrackVM to those same
 * repos, so the view model and the use cases in a test share stored state.
 */
package com.garlero.music

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.compose.ui.text.input.TextFieldValue
import androidx.paging.LoadState
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.core.entity.SongSource
import com.garlero.music.data.AppleRepoRepoImpl
import com.garlero.music.data.MusicFilesManager
import com.garlero.music.data.MusicRepoImpl
import com.garlero.music.data.api.AppleApiTokenProvider
import com.garlero.music.di.ApiModule
import com.garlero.music.di.DbModule
import com.garlero.music.domain.usecase.CustomSongDownloadedUseCase
import com.garlero.music.domain.usecase.GetGenresUseCase
import com.garlero.music.domain.usecase.GetSongsUseCase
import com.garlero.music.domain.usecase.SetSongDownloadedUseCase
import com.garlero.music.domain.usecase.apple.FindAppleSongsUseCase
import com.garlero.music.domain.usecase.apple.GetAppleGenresUseCase
import com.garlero.music.domain.usecase.apple.GetAppleSongsForGenreUseCase
import com.garlero.music.ui.ChooseTrackVM
import com.garlero.music.ui.MusicMode
import com.garlero.music.ui.TrackDownloadState
import com.garlero.music.ui.TrackListVM
import com.garlero.stubserver.StubServer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MusicTest {
    private lateinit var server: StubServer
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Returns the same fixed value every time, so the API clients from ApiModule get a token
     * without any network call.
     */
    private val token = object : AppleApiTokenProvider {
        override suspend fun getAppleApiToken() = "developer-token"
    }
    private lateinit var repo: MusicRepoImpl
    private lateinit var appleRepo: AppleRepoRepoImpl

    @Before
    fun setUp() {
        // Set before any view model is created, so work dispatched to Main runs eagerly within the
        // test.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        server = StubServer().start().useForApp()
        val db = DbModule()
        // One repo instance backs every use case in a test, so cache flags written by a download
        // are visible to later reads.
        repo = MusicRepoImpl(db.getMusicDao(db.getContentDb(context)), ApiModule().getMusicApi(token), context)
        appleRepo = AppleRepoRepoImpl(ApiModule().getAppleApi(token), context)
    }

    @After
    fun tearDown() {
        server.close()
        Dispatchers.resetMain()
    }

    private fun chooseTrackVM() = ChooseTrackVM(
        context, MusicFilesManager(context), GetGenresUseCase(repo), SetSongDownloadedUseCase(repo),
        CustomSongDownloadedUseCase(repo), GetAppleGenresUseCase(appleRepo), OkHttpClient()
    )

    /**
     * Loads a refresh at an offset key with the given size. An Error is rethrown as its own
     * throwable, so a failed request shows its real cause. Otherwise the result is cast to Page.
     */
    private suspend fun PagingSource<Int, SongEntity>.page(offset: Int?, size: Int) =
        load(PagingSource.LoadParams.Refresh(offset, size, false)).also { if (it is PagingSource.LoadResult.Error) throw it.throwable } as PagingSource.LoadResult.Page

    @Test
    fun genresFollowTheModeAndAGenresSongsArePaged() = runTest {
        val vm = chooseTrackVM()
        // The default mode lists genres checked by title; after the switch to ITUNES they are
        // checked by id. first { it.isNotEmpty() } skips any empty value emitted before the genres
        // arrive.
        assertEquals(listOf("Pop", "Rock", "Chill"), vm.genres.first { it.isNotEmpty() }.map { it.title })
        vm.setMusicMode(MusicMode.ITUNES)
        assertEquals(listOf("14", "21", "7"), vm.genres.first { it.isNotEmpty() }.map { it.id })

        val songs = GetSongsUseCase(repo)("pop")
        val first = songs.page(null, 3)
        assertEquals(listOf("pop-1", "pop-2", "pop-3"), first.data.map { it.id })
        // Keys are item offsets. With a page size of 3, the second page starts after pop-3, and
        // its two items end the genre, so nextKey is null.
        val second = songs.page(first.nextKey, 3)
        assertEquals(listOf("Weekend Glow", "Summer Again"), second.data.map { it.title })
        assertEquals(null, second.nextKey)
        assertEquals(1.5, second.data[0].length, 0.0)
        assertTrue(second.data[0].url!!.endsWith("/music/files/beat_b.wav"))

        // Chart songs are fetched for genre id 21, one of the ids the ITUNES mode lists above.
        val chart = GetAppleSongsForGenreUseCase(appleRepo)("21").page(null, 20)
        assertEquals(listOf("Stone Heart", "Wild Engines"), chart.data.map { it.title })
    }

    @Test
    fun aDownloadedSongIsCachedAndNotDownloadedAgain() = runTest {
        val vm = chooseTrackVM()
        val song = GetSongsUseCase(repo)("rock").page(null, 1).data.single()
        assertEquals(false, song.cached)

        // toList collects the download flow to completion. The last state must be completed with
        // progress 1, and every earlier state incomplete with progress within 0..1.
        val states = vm.downloadTrack(song).toList()
        assertEquals(TrackDownloadState(true, 1f), states.last())
        assertTrue(states.dropLast(1).all { !it.completed && it.progress in 0f..1f })
        val file = MusicFilesManager(context).getFileForSongId(song.id)
        // The file saved under the song id must match, byte for byte, the file the stub server
        // serves, read here from its data folder on disk.
        assertArrayEquals(File("stubs/server/data/music/beat_b.wav").readBytes(), file.readBytes())
        // Both the repo lookup and a fresh page read report cached, so the flag is stored, not
        // only set on the entity passed in.
        assertEquals(true, repo.getSongByIdSync(song.id)!!.cached)
        assertEquals(true, GetSongsUseCase(repo)("rock").page(null, 1).data.single().cached)

        // A second choice of it takes nothing from the server.
        server.failing = true
        // With the server failing, the flow must emit only the completed state, so a cached song
        // is served without any request.
        assertEquals(listOf(TrackDownloadState(true, 1f)), vm.downloadTrack(song).toList())
    }

    @Test
    fun aSearchInItunesModeGivesTheMatchingSongs() = runTest {
        val vm = TrackListVM(GetSongsUseCase(repo), GetAppleSongsForGenreUseCase(appleRepo), FindAppleSongsUseCase(appleRepo))
        vm.setNewSearchText(TextFieldValue("golden"))
        // Ignores every event but still keeps a snapshot of the loaded items, so the test can read
        // the search results without a UI.
        val presenter = object : PagingDataPresenter<SongEntity>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<SongEntity>) {}
        }
        val job = launch { presenter.collectFrom(vm.getMusicSearchPager().flow.first()) }
        // Waits until the refresh has finished and append reports the end of pagination, meaning
        // every page is loaded, then stops collecting.
        presenter.loadStateFlow.first { it?.refresh is LoadState.NotLoading && it.append.endOfPaginationReached }
        job.cancel()
        val found = presenter.snapshot().items
        assertEquals(listOf("Golden Hour", "Golden Days", "Golden Static"), found.map { it.title })
        assertTrue(found.all { it.songSource == SongSource.ITUNES && it.url!!.endsWith("/apple/files/preview.wav") })
        assertTrue(found[0].artWork!!.endsWith("/apple/artwork/200x200/cover.png"))
    }

    @Test
    fun anImportedFileBecomesACustomSongWithItsDuration() = runTest {
        val picked = File(context.cacheDir, "picked.wav")
        // The stub WAV is copied into the cache directory so it can be opened through a file Uri,
        // the way a picked file would be.
        File("stubs/server/data/music/beat_a.wav").copyTo(picked)

        val song = chooseTrackVM().getCustomSongEntity("custom_track_1", Uri.fromFile(picked)).first()!!
        assertEquals(SongSource.CUSTOM, song.songSource)
        // The duration is read from the imported file, and this stub file is expected to give 1500
        // ms.
        assertEquals(1500, song.durationMs)
        assertArrayEquals(picked.readBytes(), MusicFilesManager(context).getFileForSongId("custom_track_1").readBytes())
        // The returned entity must equal the stored row, so the import also saves the song to the
        // repo.
        assertEquals(song, repo.getSongById("custom_track_1").first())
    }
}
