/*
 * Shows a track picker. The top bar has close, a source-mode switch and a confirm button. Below it
 * is either a genre-tabbed pager of paged song lists or, in ITUNES mode with a non-blank query,
 * one search result list, plus a bottom button that imports a track from a picked file.
 * PlayStateVM holds the active song, the playing song and the progress; ChooseTrackVM holds the
 * genres and the mode and builds imported songs; TrackListVM holds the query and the paging
 * sources. Tapping a row posts it as active and toggles its playback, and confirming or importing
 * hands a SongEntity to onTrackSelected.
 */
package com.garlero.music.ui.compose

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.*
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size
import com.garlero.music.R
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.ui.ChooseTrackVM
import com.garlero.music.ui.MusicMode
import com.garlero.music.ui.PlayStateVM
import com.garlero.music.ui.TrackListVM
import com.ixnerex.commonandroid.ui.GetContentWithMultiFilter
import com.ixnerex.commonandroid.ui.components.ChipGroup
import com.ixnerex.commonandroid.ui.dark3
import kotlinx.coroutines.launch

@Composable
fun MusicMainScreen(
    onClose: () -> Unit = {},
    onTrackSelected: (SongEntity?) -> Unit = {}
) {
    // currentActive is the song highlighted and confirmable by the done icon; currentPlay is the
    // song whose avatar shows the pause icon and the progress ring. Both are LiveData, read here
    // through observeAsState.
    val playStateVM: PlayStateVM = hiltViewModel()
    val selectedTrack by playStateVM.currentActive.observeAsState()
    val playedTrack by playStateVM.currentPlay.observeAsState()
    // collectAsState with no initial value needs a StateFlow, so progress always has a current
    // value to pass down to the ring.
    val progress by playStateVM.progressFloat.collectAsState()

    val coroutineScope = rememberCoroutineScope()

    val chooseTrackVM: ChooseTrackVM = hiltViewModel()
    val tabsList by chooseTrackVM.genres.collectAsState()
    val musicMode: MusicMode? by chooseTrackVM.musicMode.observeAsState()

    val trackListVM: TrackListVM = hiltViewModel()
    // The page-count lambda reads tabsList, so the pager always has exactly one page per genre;
    // index lookups into tabsList inside the pager rely on this.
    val pagerState = rememberPagerState { tabsList.size }
    // derivedStateOf keeps the chip row from recomposing during a swipe until the settled page
    // index actually changes.
    val chipsPagerCurrentItem by remember { derivedStateOf { pagerState.currentPage } }

    // Keyed on the ViewModel instance, so stopPlay runs once, when this screen leaves
    // composition.
    DisposableEffect(key1 = playStateVM) {
        onDispose {
            playStateVM.stopPlay()
        }
    }
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 22.dp, vertical = 19.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = "close ic",
                    modifier = Modifier
                        .clickable(onClick = onClose),
                )
                // The two weighted spacers split the free width equally, which centres the
                // switcher between the close icon and the right-hand slot.
                Spacer(modifier = Modifier.weight(1f))
                MusicTypeSwitcher(
                    state = musicMode,
                    onModeChange = { mode ->
                        chooseTrackVM.setMusicMode(mode)
                        coroutineScope.launch {
                            // Sends the pager back to the first page on a mode switch, so a page
                            // index left over from the other mode is not reused.
                            pagerState.scrollToPage(0)
                        }
                    },
                )
                Spacer(modifier = Modifier.weight(1f))
                if (selectedTrack != null) {
                    Icon(
                        imageVector = Icons.Default.Done,
                        contentDescription = "done ic",
                        modifier = Modifier
                            .background(MaterialTheme.colors.primary, RoundedCornerShape(50))
                            .clip(RoundedCornerShape(50))
                            .clickable {
                                onTrackSelected(selectedTrack)
                            }
                            .padding(4.dp),
                        tint = MaterialTheme.colors.onPrimary
                    )
                } else {
                    // Holds the slot at the done icon's width, 24dp default icon plus 4dp padding
                    // on each side, 32dp, so the switcher does not shift when a track gets
                    // selected.
                    Spacer(modifier = Modifier.size(32.dp))
                }
            }
            // The search field exists only in ITUNES mode; in the other mode any stored query is
            // ignored by the check below.
            if (musicMode == MusicMode.ITUNES) {
                SearchView(
                    state = trackListVM.query.value,
                    onNewSearchQuery = {
                        trackListVM.setNewSearchText(it)
                    },
                )
            }
            // Both conditions must hold to replace the chips and pager with search results;
            // clearing the text to blanks or switching mode brings the genre pager back.
            if (trackListVM.query.value.text.isNotBlank() && musicMode == MusicMode.ITUNES) {
                SearchMusicList(
                    selectedTrack,
                    playedTrack,
                    {
                        // postValue delivers the new active song on the main thread later, so
                        // selectedTrack updates on a following frame, after playPauseClick has
                        // already been called.
                        playStateVM.currentActive.postValue(it)
                        playStateVM.playPauseClick(it)
                    },
                    progress
                )
            } else {
                // Chip index and pager page are the same number: the chip row shows the page from
                // chipsPagerCurrentItem, and a checked chip animates the pager to that index.
                ChipGroup(
                    null,
                    tabsList.map { it.title },
                    chipsPagerCurrentItem,
                    onCheck = {
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(it)
                        }
                    }
                )
                Spacer(modifier = Modifier.height(16.dp))
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.Top
                ) { index ->
                    val tabId = tabsList[index].id
                    // Passing the mode lets MusicList key its remembered pager on both tab and
                    // mode, so the same genre id yields separate lists per mode.
                    val isItunes = musicMode == MusicMode.ITUNES
                    MusicList(
                        tabId,
                        isItunes,
                        selectedTrack,
                        playedTrack,
                        {
                            playStateVM.currentActive.postValue(it)
                            playStateVM.playPauseClick(it)
                        },
                        progress
                    )
                }
            }
        }

        // Placed after the Column inside the Box, so the import button is drawn on top of the list
        // at the bottom edge.
        SelectMusicButton(chooseTrackVM, onTrackSelected)
    }
}

@Composable
private fun BoxScope.SelectMusicButton(
    chooseTrackVM: ChooseTrackVM,
    onTrackSelected: (SongEntity?) -> Unit = {}
) {
    // Holds the last picked Uri; the launcher callback writes it, and the effect below reacts to
    // it.
    val selectedFile: MutableState<Uri?> = remember { mutableStateOf(null) }
    val getFile = rememberLauncherForActivityResult(
        GetContentWithMultiFilter()
    ) { uri: Uri? ->
        selectedFile.value = uri
    }
    // Keyed on the Uri, so each new pick cancels any running collection and starts a fresh one. A
    // cancelled pick leaves null and does nothing. Picking the same Uri again leaves the key
    // equal, so no new import starts.
    LaunchedEffect(selectedFile.value) {
        selectedFile.value?.let { audioFileUri ->
            val trackName = "custom_track_${System.currentTimeMillis()}"
            // The millisecond timestamp gives each import its own name, for example
            // custom_track_1700000000000. Every SongEntity the flow emits is passed to
            // onTrackSelected, not only the first.
            chooseTrackVM.getCustomSongEntity(trackName, audioFileUri).collect {
                onTrackSelected(it)
            }
        }
    }
    // The string is the input handed to GetContentWithMultiFilter when the picker opens.
    Button(
        onClick = { getFile.launch("audio/mpeg;video/*") },
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth(0.7f)
            .padding(bottom = 22.dp),
        shape = RoundedCornerShape(32.dp),
        contentPadding = PaddingValues(
            vertical = 10.dp
        ),
    ) {
        ButtonLabel()
    }
}

@Composable
private fun SearchView(
    state: TextFieldValue,
    onNewSearchQuery: (TextFieldValue) -> Unit
) {
    val keyboard = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    // Each keystroke goes straight to onNewSearchQuery, so the query updates while typing. The
    // Search IME action only hides the keyboard.
    TextField(
        value = state,
        onValueChange = onNewSearchQuery,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 8.dp)
            .border(
                width = 1.dp,
                color = dark3,
                shape = MaterialTheme.shapes.small
            ).focusRequester(focusRequester),
        textStyle = MaterialTheme.typography.h6.copy(
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium
        ),
        placeholder = {
            SearchPlaceholder()
        },
        leadingIcon = {
            SearchIcon()
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = {
            keyboard?.hide()
        }),
        singleLine = true,
        shape = RoundedCornerShape(6.dp),
        colors = TextFieldDefaults.textFieldColors(
            textColor = Color.Black,
            backgroundColor = Color.White,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            placeholderColor = Color.Black.copy(alpha = 0.3f)
        )
    )
}

@Composable
private fun MusicList(
    genreId: String,
    iTunes: Boolean,
    selectedTrack: SongEntity?,
    playedTrack: SongEntity?,
    onItemClicked: (SongEntity) -> Unit,
    progress: Float
) {
    // hiltViewModel resolves from the same ViewModelStoreOwner as the screen, so this is the same
    // TrackListVM instance that holds the query.
    val trackListVM: TrackListVM = hiltViewModel()
    // The key is the string concatenation, e.g. genre "rock" in ITUNES mode gives "rocktrue". A
    // new pager is built only when tab or mode changes, so recomposition keeps the loaded pages.
    val pager = remember(genreId + iTunes) { trackListVM.getMusic(genreId, iTunes) }
    val lazySongs = pager.flow.collectAsLazyPagingItems()
    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Reading lazySongs[index] is what asks paging to load nearby pages; it returns null for
        // slots not loaded yet, and those rows are skipped.
        items(count = lazySongs.itemCount) { index ->
            val song = lazySongs[index]
            if (song != null) {
                // Highlight and play state are decided by id, so an equal song from another page
                // or list still matches.
                MusicItem(song, song.id == selectedTrack?.id, song.id == playedTrack?.id, onItemClicked, progress)
            }
        }
    }
}

@Composable
private fun SearchMusicList(
    selectedTrack: SongEntity?,
    playedTrack: SongEntity?,
    onItemClicked: (SongEntity) -> Unit,
    progress: Float
) {
    val trackListVM: TrackListVM = hiltViewModel()
    // No key: one pager lives as long as this list stays composed. Blanking the query removes the
    // list, and typing again builds a new pager.
    val pager = remember { trackListVM.getMusicSearchPager() }
    val lazySongs = pager.flow.collectAsLazyPagingItems()
    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(count = lazySongs.itemCount) { index ->
            val song = lazySongs[index]
            if (song != null) {
                MusicItem(song, song.id == selectedTrack?.id, song.id == playedTrack?.id, onItemClicked, progress)
            }
        }
    }
}

@Composable
internal fun MusicItem(
    song: SongEntity,
    selected: Boolean,
    played: Boolean,
    onClick: (SongEntity) -> Unit = {},
    progress: Float
) {
    // The clickable comes before the conditional background, so the whole row, highlighted or not,
    // takes taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                onClick(song)
            }
            .then(
                if (selected) Modifier.background(MaterialTheme.colors.secondary)
                else Modifier
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar sits left of the title and artist column.
        SongAvatar(song, played, progress)
        Column {
            Text(
                text = song.title,
                color = MaterialTheme.colors.onBackground,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(3.dp))
            Text(
                text = song.artist,
                color = MaterialTheme.colors.onBackground.copy(alpha = 0.7f),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }
}

@Composable
private fun SongAvatar(
    song: SongEntity,
    played: Boolean,
    progress: Float,
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        AsyncImage(
            model = remember(song.artWork) {
                // Remembered per artwork string, so scrolling recompositions reuse one request. A
                // null artwork loads Uri.EMPTY and leaves the placeholder showing. The same string
                // is used as both the disk and the memory cache key, and images decode at 100 by
                // 100 pixels.
                ImageRequest.Builder(context)
                    .data(song.artWork?.let { Uri.parse(it) } ?: Uri.EMPTY)
                    .size(Size(100, 100))
                    .crossfade(true)
                    .diskCacheKey(song.artWork)
                    .placeholder(R.drawable.placeholder)
                    .memoryCacheKey(song.artWork)
                    .build()
            },
            contentDescription = "mediaUrl",
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(4.dp)),
            contentScale = ContentScale.Crop
        )
        // A playing song gets a pause icon at its default size tinted primary, inside the 32dp
        // ring below. Other songs get a play icon stretched to 32dp in the ambient content colour.
        Icon(
            painter = painterResource(
                id = if (played) R.drawable.ic_music_pause
                else R.drawable.ic_music_play
            ),
            contentDescription = "",
            modifier = if (played) Modifier
            else Modifier.size(32.dp),
            tint = if (played) {
                MaterialTheme.colors.primary
            } else LocalContentColor.current.copy(LocalContentAlpha.current),
        )
        if (played) {
            // A determinate ring, so progress is read on the 0 to 1 scale; it is drawn only on the
            // playing song's avatar.
            CircularProgressIndicator(
                progress = progress,
                modifier = Modifier.size(32.dp),
                color = MaterialTheme.colors.primary,
                strokeWidth = 3.dp,
            )
        }
    }
}

@Composable
fun MusicTypeSwitcher(
    state: MusicMode?,
    onModeChange: (MusicMode) -> Unit = {},
) {
    // Clipping before the background rounds the shared pill behind both segments.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(MaterialTheme.colors.secondary),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // A null state selects neither segment; each segment passes its fixed mode to
        // onModeChange.
        MusicTypeSwitcherText(
            txt = stringResource(id = com.ixnerex.localize.R.string.app),
            selected = state == MusicMode.SIDLY,
            onClick = { onModeChange(MusicMode.SIDLY) }
        )
        MusicTypeSwitcherText(
            txt = stringResource(id = com.ixnerex.localize.R.string.itunes),
            selected = state == MusicMode.ITUNES,
            onClick = { onModeChange(MusicMode.ITUNES) }
        )
    }
}

@Composable
private fun MusicTypeSwitcherText(
    txt: String,
    selected: Boolean,
    onClick: () -> Unit = {},
) {
    Text(
        text = txt,
        modifier = Modifier
            .then(
                if (selected) {
                    // The selected segment has no clickable, so tapping the current mode never
                    // calls onModeChange and never resets the pager.
                    Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(MaterialTheme.colors.primary)
                } else {
                    // Padding is added after this modifier, so both the highlight and the tap
                    // target include it.
                    Modifier.clickable(onClick = onClick)
                }
            )
            .padding(horizontal = 15.dp, vertical = 5.dp),
        color = if (selected) MaterialTheme.colors.onPrimary
        else MaterialTheme.colors.onBackground,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
    )
}

@Composable
private fun ButtonLabel() {
    Text(
        text = stringResource(id = R.string.music_import_track),
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
    )
}

@Composable
private fun SearchPlaceholder() {
    Text(text = stringResource(id = R.string.music_search_placeholder))
}

@Composable
private fun SearchIcon() {
    // Passing a null contentDescription leaves the icon out of accessibility announcements; the
    // placeholder text beside it describes the field.
    Icon(imageVector = Icons.Default.Search, contentDescription = null, tint = Color.Black.copy(alpha = 0.5f))
}
