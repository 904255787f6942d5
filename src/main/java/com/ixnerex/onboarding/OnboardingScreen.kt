/*
 * Shows a swipeable onboarding: each page draws its title and a looping raw video, dots mark the
 * current page, and one button either scrolls on or, on the last page, finishes. Finishing goes
 * through TutorialViewModel when video ads are on, while the close icon calls onFinished directly.
 * RawVideo keeps one player per video id and releases it when the id changes or the page leaves
 * composition.
 */
package com.ixnerex.onboarding

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.ixnerex.localize.R
import kotlinx.coroutines.launch

/**
 * Pages of title and looping video with page dots and a next button; the last page's button
 * finishes. Ads (video, native) and the rate request are not part of this build: with
 * [hasRateApp] reaching the last page calls [onRateApp], where the rate request would show.
 */
@Composable
fun OnboardingScreen(
    pages: List<OnboardingPageData>,
    onFinished: () -> Unit,
    activityGetter: @Composable () -> Activity,
    titleColor: Color,
    indicatorColor: Color,
    indicatorBackgroundBrush: Modifier,
    screenTitleFontSize: TextUnit,
    isFromButton: Boolean,
    hasVideoAds: Boolean,
    hasNativeAds: Boolean,
    hasRateApp: Boolean,
    onRateApp: () -> Unit,
    footer: @Composable () -> Unit,
) {
    val tutorialViewModel = hiltViewModel<TutorialViewModel>()
    // activityGetter is composable, so it is called here during composition, and finish captures
    // the Activity for the ad call.
    val activity = activityGetter()
    // The page count is read through a lambda, so a changed pages list resizes the pager without a
    // new state.
    val pagerState = rememberPagerState { pages.size }
    val scope = rememberCoroutineScope()
    // With a single page, the first page is already the last: the button finishes at once and the
    // rate effect fires on first composition.
    val isLastPage = pagerState.currentPage == pages.lastIndex
    // With video ads on, onFinished runs only when the view model calls it back.
    val finish = {
        if (hasVideoAds) tutorialViewModel.showVideoAd(activity, onFinished) else onFinished()
    }
    // The effect is keyed on isLastPage and reruns on each change, so onRateApp fires on every
    // arrival at the last page, including after swiping back and forth.
    LaunchedEffect(isLastPage) {
        if (isLastPage && hasRateApp) onRateApp()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The close icon skips finish, so this exit never involves the video ad.
        if (isFromButton) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "close",
                tint = titleColor,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(16.dp)
                    .clickable(onClick = onFinished)
            )
        }
        // weight(1f) gives the pager all the height left after the icon, dots, button, spacer and
        // footer are measured.
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = stringResource(pages[page].titleId),
                    color = titleColor,
                    fontSize = screenTitleFontSize,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(24.dp)
                )
                RawVideo(
                    videoId = pages[page].videoId,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                )
            }
        }
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Draws one dot per page: the current one in full colour and the rest at 30% alpha, so
            // page 2 of 4 lights only the third dot.
            pages.indices.forEach { index ->
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(
                            if (index == pagerState.currentPage) indicatorColor else indicatorColor.copy(alpha = 0.3f),
                            CircleShape
                        )
                )
            }
        }
        // indicatorBackgroundBrush is chained after padding and height, so the caller's modifier
        // covers the 56 dp button but not the 24 dp side margins.
        Box(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(56.dp)
                .then(indicatorBackgroundBrush)
                .clickable {
                    // The scroll animation needs a coroutine, so it runs in the composition's
                    // scope and is cancelled if the screen leaves composition.
                    if (isLastPage) finish()
                    else scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.onboarding_next),
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        footer()
    }
}

/**
 * Plays one raw resource on a loop with no controls, scaled to fit its bounds.
 */
@Composable
private fun RawVideo(videoId: Int, modifier: Modifier) {
    val context = LocalContext.current
    // Keyed on videoId: a new id builds a fresh player, and the DisposableEffect below, keyed on
    // the player, releases the previous one.
    val player = remember(videoId) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(videoId)))
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            prepare()
        }
    }
    DisposableEffect(player) {
        onDispose { player.release() }
    }
    // factory creates the view once, while update runs on recomposition and attaches whichever
    // player is current, so a rebuilt player reaches the same view.
    AndroidView(
        factory = {
            StyledPlayerView(it).apply {
                useController = false
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
        },
        update = { it.player = player },
        modifier = modifier
    )
}
