/*
 * Shows templates in a full-screen vertical pager. Every page draws the template's cover, and only
 * the current page plays the preview video, once the caller supplies a local file for that same
 * template. A snapshot flow of the current page and the template list feeds updateTemplateId,
 * together with templatePreview and the local current-template state. The bottom info panel reads
 * that state: name, total duration with list size, a favourite toggle and a use button. A swipe-up
 * hint overlays the pager until the page first moves away from startIndex.
 */
package com.garlero.reely.ui.templates

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.garlero.reely.R
import com.garlero.reely.data.appwrite.addAppwriteHeader
import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort
import com.garlero.reely.data.appwrite.previewUrl
import com.garlero.reely.ui.components.ReelyButton
import com.garlero.reely.ui.formatDuration
import com.garlero.reely.ui.theme.Rose
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView

/**
 * Vertical pager over [templates] from [startIndex]. The shown template's id goes to
 * [templatePreview]; its video plays once [elementUri] holds the file prepared for it ([targetId]).
 */
@Composable
fun TemplatesPreviewScreen(
    templates: State<List<TemplateDbEntityShort>>,
    startIndex: Int,
    templatePreview: MutableState<String>,
    isTemplateFavourite: Boolean,
    onClick: (TemplateDbEntityShort) -> Unit,
    onFavouriteClick: (TemplateDbEntityShort) -> Unit,
    onRendered: (TemplateDbEntityShort) -> Unit,
    elementUri: State<Uri?>,
    targetId: State<String?>,
) {
    // The page count reads templates.value, so the pager follows the list as it loads or changes.
    // startIndex only sets the first page when this state is created.
    val pagerState = rememberPagerState(initialPage = startIndex) { templates.value.size }
    // Starts as null, and while it is null no info panel is drawn.
    val currentPageTemplate = remember { mutableStateOf<TemplateDbEntityShort?>(null) }
    // The hint stays until the user first swipes to another template.
    var showTutorial by remember { mutableStateOf(true) }
    // Keyed on pagerState, so a single collector lives as long as the pager state and does not
    // restart on recomposition.
    LaunchedEffect(pagerState) {
        // Pairing the page with the list makes the flow emit again when the list changes but the
        // page does not, for example when templates arrive later. snapshotFlow skips values equal
        // to the previous one.
        snapshotFlow { pagerState.currentPage to templates.value }
            .collect { pair ->
                if (pair.first != startIndex) showTutorial = false
                // The check above turns the hint off at the first page other than startIndex.
                // Nothing sets it back to true, so it stays hidden after that, even if the user
                // swipes back.
                updateTemplateId(templatePreview, currentPageTemplate, pair)
            }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // getOrNull leaves a page empty when the list shrank before the pager caught up. isCurrent
        // limits video playback to a single page.
        VerticalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            templates.value.getOrNull(page)?.let { template ->
                TemplatePreviewPage(
                    template = template,
                    isCurrent = page == pagerState.currentPage,
                    elementUri = elementUri,
                    targetId = targetId,
                    onRendered = onRendered
                )
            }
        }
        // Drawn once over the pager, not per page. It follows currentPageTemplate, not the page
        // being dragged.
        currentPageTemplate.value?.let { template ->
            TemplatePreviewInfo(
                modifier = Modifier.align(Alignment.BottomStart),
                template = template,
                isTemplateFavourite = isTemplateFavourite,
                onClick = onClick,
                onFavouriteClick = onFavouriteClick
            )
        }
        // With zero or one template there is nothing to swipe to, so the hint stays hidden even
        // while showTutorial is true.
        AnimatedVisibility(
            visible = showTutorial && templates.value.size > 1,
            modifier = Modifier.align(Alignment.Center),
            content = ComposableSingletonsTemplatePreviewScreenKt.scrollUpTutorial
        )
    }
}

/**
 * The "swipe up" hint over the first preview.
 */
@Composable
fun AnimatedVisibilityScope.ScrollUpTutorial() {
    // A translucent dark rounded card keeps the white arrow and text readable over any cover.
    Column(
        modifier = Modifier
            .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(16.dp))
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(
            imageVector = Icons.Filled.KeyboardArrowUp,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.size(48.dp)
        )
        Text(text = stringResource(R.string.scroll_up_tutorial), color = Color.White, fontSize = 15.sp)
    }
}

/**
 * One pager page. The cover fills the page at all times, and the video is stacked on top only when
 * every condition below holds, so non-current pages never create a player.
 */
@Composable
private fun TemplatePreviewPage(
    template: TemplateDbEntityShort,
    isCurrent: Boolean,
    elementUri: State<Uri?>,
    targetId: State<String?>,
    onRendered: (TemplateDbEntityShort) -> Unit,
) {
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize()) {
        // Drawn underneath everything, so the cover shows before the video's first frame and on
        // every page without video. The request carries the header added by addAppwriteHeader.
        Image(
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(context)
                    .data(Uri.parse(previewUrl(template)))
                    .addAppwriteHeader()
                    .build()
            ),
            contentDescription = "template cover",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        val uri = elementUri.value
        // All three conditions must hold. For example, if the user swipes on while elementUri
        // still holds the previous template's file, targetId no longer matches, and only the cover
        // shows.
        if (isCurrent && uri != null && targetId.value == template.templateId) {
            TemplateVideo(uri) { rendered -> notifyFirstFrameRendered(rendered, template, onRendered) }
        }
    }
}

/**
 * Plays the local file in a loop without controls; [onFirstFrame] gets true once a frame shows.
 */
@Composable
private fun TemplateVideo(uri: Uri, onFirstFrame: (Boolean) -> Unit) {
    val context = LocalContext.current
    // The listener is created once per player, so it reads the callback through this state to call
    // the latest lambda, not the one from the first composition.
    val firstFrame by rememberUpdatedState(onFirstFrame)
    // A new uri builds a new player. The DisposableEffect keyed on the player then releases the
    // old one.
    val player = remember(uri) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(uri))
            // Loops the single item and starts playing as soon as preparation finishes.
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            prepare()
        }
    }
    // Disposal runs when the player changes or the video leaves composition, that is, when the
    // page stops being current or the conditions fail.
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onRenderedFirstFrame() = firstFrame(true)
        }
        player.addListener(listener)
        onDispose {
            player.removeListener(listener)
            player.release()
        }
    }
    // factory builds the view once, and update attaches the current player on each recomposition,
    // including after the uri changes.
    AndroidView(
        factory = {
            StyledPlayerView(it).apply {
                useController = false
                // Zoom fills the whole page by cropping the video instead of letterboxing it.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
        },
        update = { it.player = player },
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * Bottom overlay for the current template. navigationBarsPadding keeps the button above the system
 * navigation bar.
 */
@Composable
private fun TemplatePreviewInfo(
    modifier: Modifier,
    template: TemplateDbEntityShort,
    isTemplateFavourite: Boolean,
    onClick: (TemplateDbEntityShort) -> Unit,
    onFavouriteClick: (TemplateDbEntityShort) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = template.name,
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The sum is cut to a whole number, then divided by 1000. For example, durations
                // summing to 4500.7 become 4500 and then 4.5. The list's size is the second format
                // argument.
                Text(
                    text = stringResource(
                        com.ixnerex.localize.R.string.duration_clips_short,
                        (template.durations.sum().toInt() / 1000f).formatDuration(),
                        template.durations.size
                    ),
                    color = Color.White,
                    fontSize = 13.sp
                )
            }
            IconButton(onClick = { onFavouriteClick(template) }) {
                // Icon, description and tint all follow the caller's isTemplateFavourite flag. A
                // tap only calls onFavouriteClick, so the icon changes once the caller passes a
                // new flag.
                Icon(
                    imageVector = if (isTemplateFavourite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    contentDescription = if (isTemplateFavourite) "favourite on" else "favourite off",
                    tint = if (isTemplateFavourite) Rose else Color.White
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        // Hands the shown template to onClick.
        ReelyButton(modifier = Modifier.fillMaxWidth(), onClick = { onClick(template) }) {
            Text(text = stringResource(R.string.use_template), fontWeight = FontWeight.Bold)
        }
    }
}
