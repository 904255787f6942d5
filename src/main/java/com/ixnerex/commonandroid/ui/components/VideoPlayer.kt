/*
 * Holds two Compose video views built on ExoPlayer. The first builds a player per source, restarts
 * it on end until a play count is reached, follows a caller-supplied resumed flag and shows it in
 * a player view without controls. The second plays a clip on a TextureView and polls the player to
 * keep it inside a time window and report progress. It draws the video through a caller-owned
 * matrix that gestures edit, which is set to a crop-to-fill transform when an unmoved clip reports
 * its size. Each player is released when replaced or when it leaves composition.
 */
package com.ixnerex.commonandroid.ui.components

import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.view.TextureView
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.video.VideoSize
import kotlinx.coroutines.delay

/**
 * Plays the video at [uri] (or the raw resource [videoResId]) without controls, [loopCount] times,
 * while [isResumed] is true. [isFullscreen] crops the video to fill the element; otherwise it fits.
 * Remote videos are read through [localDataSourceFactory] when one is provided.
 */
@Composable
fun VideoPlayer(
    modifier: Modifier = Modifier,
    uri: Uri? = null,
    videoResId: Int? = null,
    isResumed: State<Boolean>,
    isFullscreen: Boolean = false,
    loopCount: Int = Int.MAX_VALUE,
) {
    val context = LocalContext.current
    val dataSourceFactory = localDataSourceFactory.current
    // A new player is built when the source changes, and the DisposableEffect below, keyed on the
    // player, releases the previous one.
    val player = remember(uri, videoResId) {
        ExoPlayer.Builder(context).build().apply {
            val item = MediaItem.fromUri(uri ?: RawResourceDataSource.buildRawResourceUri(videoResId ?: 0))
            // Only remote uris use the provided data source factory. Raw resources, and uris when
            // no factory is provided, go through the player's default media source.
            if (uri != null && dataSourceFactory != null) {
                setMediaSource(ProgressiveMediaSource.Factory { dataSourceFactory.createDataSource() }.createMediaSource(item))
            } else {
                setMediaItem(item)
            }
            prepare()
        }
    }
    DisposableEffect(player, loopCount) {
        // Counts the play under way. With loopCount 3, the first and second ends restart from 0,
        // and the third end leaves the player stopped.
        var plays = 1
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED && plays < loopCount) {
                    plays++
                    player.seekTo(0)
                    player.play()
                }
            }
        }
        player.addListener(listener)
        onDispose {
            player.removeListener(listener)
            player.release()
        }
    }
    // Restarts whenever the resumed flag flips, so pausing and resuming the screen pauses and
    // resumes the video without rebuilding the player.
    LaunchedEffect(player, isResumed.value) {
        player.playWhenReady = isResumed.value
    }
    AndroidView(
        factory = {
            StyledPlayerView(it).apply {
                useController = false
                setShutterBackgroundColor(android.graphics.Color.TRANSPARENT)
            }
        },
        modifier = modifier,
        update = {
            it.player = player
            it.resizeMode =
                if (isFullscreen) AspectRatioFrameLayout.RESIZE_MODE_ZOOM else AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    )
}

/**
 * Plays [uri] on a TextureView in a loop from [startTimeMs] to [endTimeMs], reporting the
 * position within that window (0..1) to [onProgressChange]. The video is drawn through
 * [matrixState] (pan and pinch change it, unless [locked]); a new clip starts cropped to fill the
 * view. [rectState] receives the view's bounds, the frame in which the matrix applies.
 */
@Composable
fun VideoPlayerTextured(
    modifier: Modifier = Modifier,
    uri: Uri,
    startTimeMs: Long,
    endTimeMs: Long,
    matrixState: MutableState<Matrix>,
    rectState: MutableState<RectF>,
    onProgressChange: (Float) -> Unit = {},
    locked: Boolean = false,
) {
    val context = LocalContext.current
    val player = remember(uri) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(uri))
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            prepare()
        }
    }
    // The crop is applied only while the matrix is still the identity, meaning nothing has moved
    // it, and only once both the video width and the view width are known. A matrix already panned
    // or zoomed is kept.
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                val rect = rectState.value
                if (matrixState.value.isIdentity && videoSize.width > 0 && rect.width() > 0f) {
                    matrixState.value = cropToFill(videoSize.width, videoSize.height, rect.width(), rect.height())
                }
            }
        }
        player.addListener(listener)
        onDispose {
            player.removeListener(listener)
            player.release()
        }
    }
    // These hold the latest arguments so the polling loop reads current values without restarting.
    // Only a new player or a new start time restarts the loop, which then seeks to that start.
    val start = rememberUpdatedState(startTimeMs)
    val end = rememberUpdatedState(endTimeMs)
    val progress = rememberUpdatedState(onProgressChange)
    LaunchedEffect(player, startTimeMs) {
        player.seekTo(startTimeMs)
        while (true) {
            // At least 1ms, so an empty or inverted window does not divide by zero. Example: start
            // 1000, end 3000 and position 2000 give 0.5. A position of 3100 seeks back to 1000,
            // and this pass reports 1.
            val length = (end.value - start.value).coerceAtLeast(1L)
            val position = player.currentPosition
            if (position >= end.value || position < start.value) {
                player.seekTo(start.value)
            }
            progress.value(((position - start.value).toFloat() / length).coerceIn(0f, 1f))
            delay(30)
        }
    }
    AndroidView(
        factory = { TextureView(it).also { view -> player.setVideoTextureView(view) } },
        modifier = modifier
            .onSizeChanged { rectState.value = RectF(0f, 0f, it.width.toFloat(), it.height.toFloat()) }
            .pointerInput(locked) {
                if (!locked) {
                    // Each gesture step copies the matrix into a new one, scales it about the
                    // gesture centre, then adds the pan, so the state receives a new value.
                    // pointerInput is keyed on locked, so detection starts or stops when that
                    // changes.
                    detectTransformGestures { centroid, pan, zoom, _ ->
                        matrixState.value = Matrix(matrixState.value).apply {
                            postScale(zoom, zoom, centroid.x, centroid.y)
                            postTranslate(pan.x, pan.y)
                        }
                    }
                }
            },
        update = { it.setTransform(matrixState.value) }
    )
}

/**
 * A TextureView stretches the video over the view; this matrix turns that into the video kept in
 * proportion and scaled to cover the view, centred.
 */
private fun cropToFill(videoW: Int, videoH: Int, viewW: Float, viewH: Float): Matrix {
    // The larger ratio makes the video cover the view and crops the other axis. Since the
    // TextureView already stretches the frame to the view, each axis is scaled by the covered size
    // over the view size. Example: a 1920x1080 video in a 1000x1000 view gives scale 0.926, so x
    // scales by 1.78 and y by 1, both about the centre.
    val scale = maxOf(viewW / videoW, viewH / videoH)
    return Matrix().apply {
        setScale(videoW * scale / viewW, videoH * scale / viewH, viewW / 2f, viewH / 2f)
    }
}
