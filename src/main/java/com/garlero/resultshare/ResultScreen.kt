/*
 * Builds a preview screen for a rendered result: a scaffold whose top bar has a back arrow and a
 * logo action, then the preview, an optional size label and caller-supplied buttons. Both the
 * screen and the preview choose the file the same way: premium users get the full file, and others
 * get the free-version file, or the full file when that is null. Images and GIFs load through Coil
 * into an Image, while videos play in an ExoPlayer hosted in an AndroidView. Each video preview
 * owns one player, built once per file, started and paused by the host lifecycle, and released
 * when it leaves composition.
 */
package com.garlero.resultshare

import android.net.Uri
import android.text.format.Formatter
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil.compose.rememberAsyncImagePainter
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Scale
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.ixnerex.commonandroid.ui.components.CenteredTitleTopBar
import com.ixnerex.commonandroid.ui.components.coloredShadow
import com.ixnerex.commonandroid.ui.gray1
import com.ixnerex.localize.R
import java.io.File

@Composable
fun ResultScreen(
    res: RenderResultResource,
    withShadow: Boolean = true,
    onClose: () -> Unit = {},
    isUserPremium: Boolean = false,
    displayFileSize: Boolean = false,
    onGoHome: () -> Unit = {},
    buttonsAreaContent: @Composable () -> Unit
) {
    // The status and navigation bar insets pad the whole scaffold, so the top bar and content stay
    // clear of system bars.
    Scaffold(
        modifier = Modifier
            .statusBarsPadding()
            .navigationBarsPadding(),
        topBar = {
            CenteredTitleTopBar(
                title = stringResource(id = R.string.preview),
                icon = Icons.AutoMirrored.Filled.ArrowBack,
                onIconClick = onClose,
                actions = {
                    IconButton(onClick = onGoHome) {
                        AppLogo()
                    }
                },
            )
        },
        content = {
            Column(
                Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The preview takes the column's leftover height through its weight, so the size
                // label and buttons below keep their natural height.
                ResultVideo(
                    Modifier.padding(24.dp),
                    res = res,
                    withShadow = withShadow,
                    isUserPremium = isUserPremium,
                )
                if (displayFileSize) {
                    // Elvis binds inside the else branch, so for a non-premium user with a null
                    // freeVersionFile this falls back to the full file.
                    val file = if (isUserPremium) res.file else res.freeVersionFile ?: res.file
                    val context = LocalContext.current
                    // The key is the current byte count, read on every recomposition, so the
                    // formatted string is rebuilt only when the size changes; a missing file
                    // reports zero length.
                    val size by remember(file.length()) {
                        derivedStateOf { Formatter.formatFileSize(context, file.length()) }
                    }
                    Text(
                        text = stringResource(id = R.string.size, size),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // The caller's buttons render last, directly under the size label or the preview.
                buttonsAreaContent()
            }
        },
    )
}

/**
 * Needs the ColumnScope receiver for weight, which sizes the box to the height that remains after
 * the column's other children are measured.
 */
@Composable
fun ColumnScope.ResultVideo(
    modifier: Modifier = Modifier,
    res: RenderResultResource,
    withShadow: Boolean = true,
    isUserPremium: Boolean = false,
    clip: Boolean = false,
) {
    Box(
        modifier = modifier
            .fillMaxWidth(1f)
            .weight(1f)
            .padding(vertical = 32.dp, horizontal = 0.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Keyed on res and the premium flag, so a change to either picks the file again; for
        // example, upgrading to premium switches from the free-version file to the full one.
        val file by remember(res, isUserPremium) { derivedStateOf { if (isUserPremium) res.file else res.freeVersionFile ?: res.file } }
        // Images and GIFs share one path because the Coil request below can decode both.
        when (res.type) {
            RenderResultResource.Type.IMAGE,
            RenderResultResource.Type.GIF -> ImagePreview(
                file,
                withShadow,
                clip,
            )
            // A new file gets a new player: the preview's player is built for its first file.
            RenderResultResource.Type.VIDEO -> key(file) {
                VideoPreview(
                    file,
                    withShadow,
                    clip,
                )
            }
        }
    }
}

/**
 * Takes the BoxScope receiver so the image can be centered in the preview box with align.
 */
@Composable
private fun BoxScope.ImagePreview(
    file: File,
    withShadow: Boolean = true,
    clip: Boolean = true,
) {
    val imageModifier = Modifier.align(Alignment.Center).fillMaxSize()
        .let {
            // The shadow is added before the optional clip, so the rounded-corner clip applies
            // after the shadow in the modifier chain.
            if (withShadow) it.coloredShadow(gray1, 0.9f) else it
        }
        .let {
            if (clip) it.clip(RoundedCornerShape(8.dp)) else it
        }
    val context = LocalContext.current
    // The ImageDecoderDecoder factory lets Coil decode animated GIFs, and Scale.FIT keeps the
    // whole image visible inside the bounds.
    Image(
        painter = rememberAsyncImagePainter(
            model = ImageRequest.Builder(context)
                .decoderFactory(ImageDecoderDecoder.Factory())
                .data(Uri.fromFile(file))
                .scale(Scale.FIT)
                .crossfade(true)
                .build()
        ),
        modifier = imageModifier,
        contentDescription = "descr"
    )
}

/**
 * Builds its player from the first file it sees; the caller's key on the file makes a changed file
 * create a fresh preview and player.
 */
@Composable
private fun VideoPreview(file: File, withShadow: Boolean = true, clip: Boolean = false) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Unkeyed remember keeps one player for as long as this preview stays in composition.
    val exoPlayer = remember {
        ExoPlayer.Builder(context).build().apply {
            // apply media source to the player
            setMediaItem(
                MediaItem.Builder()
                    .setUri(Uri.fromFile(file))
                    .setMediaId("1")
                    .setTag("1")
                    .setMediaMetadata(
                        MediaMetadata.Builder()
                            .setDisplayTitle("Video")
                            .build()
                    )
                    .build()
            )

            // Preparing starts loading right away; playback begins here only if the host is
            // already resumed, and otherwise waits for the ON_RESUME event below.
            prepare()
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            ) {
                playWhenReady = true
            }
        }
    }
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        AndroidView(
            factory = {
                AspectRatioFrameLayout(context).apply {
                    // A high elevation raises the video view above neighboring views.
                    elevation = 50f
                    // Fixed-width mode fills the width and derives the height from the video's
                    // aspect ratio.
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                    val playerView = StyledPlayerView(context).apply {
                        player = exoPlayer
                        // The controller is hidden, so the preview is display-only.
                        useController = false
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                    // Repeat-all makes the single item loop without end.
                    exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
                    addView(playerView)
                }
            },
            modifier = Modifier
                .let { m ->
                    if (clip) m.clip(RoundedCornerShape(8.dp)) else m
                }
                .testTag("VideoPlayer")
                .let { m ->
                    if (withShadow) m.coloredShadow(gray1, 0.9f) else m
                }
        )
    }

    // Manage lifecycle events
    DisposableEffect(Unit) {
        // Ties playback to the host: resume plays and pause stops, while other events are ignored.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    exoPlayer.play()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    exoPlayer.pause()
                }
                else -> {}
            }
        }
        // A new observer receives the events needed to catch up to the current state, so a host
        // that is already resumed triggers play at once.
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            // Release frees the decoder and surface, so the released player cannot be reused; a
            // later composition builds a new one through remember.
            exoPlayer.release()
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
