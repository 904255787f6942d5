/*
 * Shows a searchable screen of template categories drawn from TemplatesVm. The category list,
 * loading error flag and grouping type are read from the view model's state flows. The search text
 * is kept in saveable state, debounced and handed to SearchTemplatesAction. The search field and
 * grouping tabs collapse once the list scrolls past its first item. When there are no categories,
 * the screen shows a nothing-found message, an error with retry, or a shimmer skeleton instead.
 * TemplateItem draws one template card, and two extensions report which lazy list or grid items
 * sit wholly inside the viewport.
 */
package com.garlero.reely.ui.templates

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Scale
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer
import com.garlero.reely.data.appwrite.TemplatesVm
import com.garlero.reely.data.appwrite.addAppwriteHeader
import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort
import com.garlero.reely.data.appwrite.previewUrl
import com.garlero.reely.ui.formatDuration
import com.ixnerex.commonandroid.events.EventTracker
import com.ixnerex.commonandroid.ui.components.FontlyTabRow
import com.ixnerex.commonandroid.ui.components.SearchField
import com.ixnerex.localize.R
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

private const val TAG = "TemplatesAllScreen"

/**
 * Template taps pass the template's templateId to onTemplateClick, and section taps are routed
 * through CategorySelectAction to onSectionClick.
 */
@OptIn(FlowPreview::class)
@Composable
fun TemplatesAllScreen(
    templatesVm: TemplatesVm,
    onTemplateClick: (String) -> Unit = {},
    onSectionClick: (String) -> Unit = {},
) {
    val categoriesWithTemplates by templatesVm.allTagsWithTemplates.collectAsState()
    val loadingError by templatesVm.loadingDataFromBackEndError.collectAsState()
    val listState = rememberLazyListState()
    // Reading the index through derivedStateOf makes this scope recompose only when the index
    // value changes, not on every scroll pixel.
    val firstVisibleIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
    // The fixed key lets the query survive configuration changes and state restoration. The
    // initial empty string means no search is active in the empty-list branch below.
    val searchState = rememberSaveable(
        key = "search-state",
        ) {
        mutableStateOf("")
    }
    val categoriesGroupingType by templatesVm.categoriesGroupingType.collectAsState()
    // Because the key is Unit, the event is sent once each time this screen enters composition,
    // not on recomposition.
    LaunchedEffect(Unit) {
        EventTracker.trackEvent(
            "open_section",
            bundleOf(
                "type" to "reels"
            ))
    }
    // snapshotFlow emits the current query and then each change. debounce passes a value only
    // after 700 ms without a newer one. For example, typing "ca" and then "cat" within 700 ms
    // forwards only "cat". The initial empty query is also forwarded once it settles. The
    // collection runs in the effect's scope, so it stops when the screen leaves composition.
    LaunchedEffect(Unit) {
        snapshotFlow { searchState.value }
            .debounce(700L)
            .onEach(SearchTemplatesAction(templatesVm)::invoke)
            .launchIn(this)
    }
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // The header stays visible only while item 0 is the first visible item. At index 1 or
        // higher, it shrinks away and the list gains its space.
        AnimatedVisibility(
            visible = firstVisibleIndex == 0,
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            Column {
                SearchField(state = searchState)
                // The selected tab is the enum ordinal, so the tabs drawn by GroupingTypeTabs must
                // follow the enum's declaration order.
                FontlyTabRow(categoriesGroupingType.ordinal) {
                    // rememberUpdatedState gives the tabs a State that tracks the latest grouping
                    // type. GroupingTypeTabs returns a composable lambda, which is invoked
                    // immediately here.
                    GroupingTypeTabs(rememberUpdatedState(categoriesGroupingType), templatesVm)()
                }
            }
        }
        // The order of these checks sets the priority: a non-blank query wins over the error flag.
        // A failed load during a search therefore shows nothing-found, and a query of only spaces
        // counts as no search.
        if (categoriesWithTemplates.isEmpty()) {
            if (searchState.value.isNotBlank()) {
                NothingFound(modifier = Modifier.fillMaxSize())
            } else if (loadingError) {
                LoadingTemplatesError(
                    onRetry = templatesVm::loadTemplates
                )
            } else {
                LoadingTemplates(
                    modifier = Modifier
                        .fillMaxSize()
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                state = listState,
            ) {
                // There is one row per category. TagCategoryItem gets the whole list and returns a
                // function, which is called with this item scope and the row index. A new
                // CategorySelectAction is built for each section click.
                items(categoriesWithTemplates.size) { index ->
                    TagCategoryItem(
                        categoriesWithTemplates,
                        { CategorySelectAction(onSectionClick, it)() },
                        onTemplateClick
                    )(this, index)
                }
            }
        }
    }
}

@Composable
private fun NothingFound(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_reely_videos_empty),
            contentDescription = "empty screen icon"
        )
        Spacer(Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.nothing_found),
            fontSize = 15.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun LoadingTemplatesError(
    onRetry: () -> Unit = {}
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text(text = stringResource(R.string.reely_loading_templates_error))
        Spacer(Modifier.height(16.dp))
        Button(onClick = onRetry) {
            Text(text = stringResource(R.string.reely_local_loading_error_button))
        }
    }
}

@Composable
private fun LoadingTemplates(
    modifier: Modifier = Modifier
) {
    // This modifier is built once and shared by every skeleton row. With visible fixed to true, it
    // always shimmers, using a half-transparent background colour as the highlight.
    val placeholderModifier = Modifier
        .placeholder(
            visible = true,
            color = MaterialTheme.colors.surface,
            shape = RoundedCornerShape(16.dp),
            highlight = PlaceholderHighlight.shimmer(
                highlightColor = MaterialTheme.colors.background
                    .copy(alpha = 0.5f),
            )
        )
    LazyColumn(
        modifier = modifier
    ) {
        // Four fixed rows act as a skeleton until categories arrive.
        items(4) {
            LoadingTemplatesItem(placeholderModifier)(this, it)
        }
    }
}

/**
 * The card has a fixed size of 110 by 196 dp and is clipped to 16 dp corners. The whole card is
 * clickable and reports template.templateId. The translucent onSurface background shows while the
 * image is missing.
 */
@Composable
fun TemplateItem(
    modifier: Modifier = Modifier,
    template: TemplateDbEntityShort,
    onTemplateClick: (String) -> Unit = {},
) {
    val context = LocalContext.current
    val clickableModifier = modifier
        .height(196.dp)
        .width(110.dp)
        .clip(RoundedCornerShape(16.dp))
        .background(MaterialTheme.colors.onSurface.copy(alpha = 0.2f))
        .clickable { onTemplateClick(template.templateId) }
    Box(modifier = clickableModifier) {
        //Load image
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(context)
                .data(Uri.parse(previewUrl(template)))
                .addAppwriteHeader()
                .crossfade(true)
                .scale(Scale.FILL)
                .build()
        )
        Image(
            painter = painter,
            contentDescription = "video cover",
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
                .padding(8.dp)
        ) {
            // Keying on template recomputes the text when a different template is bound. The
            // summed durations are truncated to Int and divided by 1000 before formatting. For
            // example, durations 1500 and 2500 sum to 4000, giving 4.0 for formatDuration.
            val durationStr by remember(template) {
                derivedStateOf {
                    template.durations.sum().toInt().div(1000f)
                        .formatDuration()
                }
            }
            val clipsNumber by remember(template) {
                derivedStateOf {
                    // The clip count is simply the number of duration entries, so an empty list
                    // shows zero clips.
                    template.durations.size
                }
            }
            Row(
            ) {
                Text(
                    text = stringResource(R.string.duration_clips_short, durationStr, clipsNumber),
                    fontSize = 11.sp,
                )
            }
            // Long names are kept to one line and end with an ellipsis so the caption stays inside
            // the card.
            Text(
                text = template.name,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
private fun LazyListState.fullyVisibleIndexes(): State<List<Int>> {
    return remember(this) {
        derivedStateOf {
            layoutInfo.visibleItemsInfo
                .filter { item ->
                    item.offset >= layoutInfo.viewportStartOffset
                            && item.offset + item.size <= layoutInfo.viewportEndOffset
                }
                .map { item -> item.index }
        }
    }
}

@Composable
fun LazyGridState.fullyVisibleIndexes(): State<List<Int>> {
    return remember(this) {
        derivedStateOf {
            layoutInfo.visibleItemsInfo
                .filter { item ->
                    item.offset.y >= layoutInfo.viewportStartOffset
                            && item.offset.y + item.size.height <= layoutInfo.viewportEndOffset
                }
                .map { item -> item.index }
        }
    }
}
