/*
 * Provides the app's Coil ImageLoader and the loaders that scenes use for stickers and drawable
 * resources. Both sticker loaders share that ImageLoader and differ only in whether the bitmaps
 * may be hardware bitmaps. Each sticker load is launched in a module-wide scope on the main
 * thread, and the caller's success and failure callbacks are passed to loadStickerBitmap.
 * Drawables are read straight from the application context.
 */
package com.ixnerex.commonandroid.di

import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.VideoFrameDecoder
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.sticker.StickerLoader
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import javax.inject.Named
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class ImageLoaderModule {
    /** Stickers are loaded here; their callbacks come on the main thread. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Coil, with GIFs (animated) and video frames. */
    @Provides
    @Singleton
    fun provideImageLoader(@ApplicationContext ctx: Context): ImageLoader =
        ImageLoader.Builder(ctx)
            .components {
                // From API 28 on, animated images are decoded with the platform ImageDecoder;
                // older versions use Coil's GIF decoder.
                if (Build.VERSION.SDK_INT >= 28) add(ImageDecoderDecoder.Factory()) else add(GifDecoder.Factory())
                // Lets the loader take a frame from a video file as a still image.
                add(VideoFrameDecoder.Factory())
            }
            .crossfade(true)
            .build()

    /** Sticker bitmaps in memory the app can draw on (software bitmaps). */
    @Provides
    @Singleton
    @Named("software")
    fun getSoftwareUriStickerLoader(@ApplicationContext ctx: Context, loader: ImageLoader): StickerLoader =
        stickerLoader(ctx, loader, hardware = false)

    /** Sticker bitmaps that may live on the GPU (hardware bitmaps), for display only. */
    @Provides
    @Singleton
    @Named("uri")
    fun getUriStickerLoader(@ApplicationContext ctx: Context, loader: ImageLoader): StickerLoader =
        stickerLoader(ctx, loader, hardware = true)

    @Provides
    @Singleton
    fun getResourceDrawableLoader(@ApplicationContext ctx: Context): ResourceDrawableLoader =
        ResourceDrawableLoader { resId -> ContextCompat.getDrawable(ctx, resId) }

    /**
     * The SupervisorJob keeps one failed sticker load from cancelling the others. Nothing here
     * cancels the scope, so loads run on regardless of any screen's lifetime.
     */
    private fun stickerLoader(ctx: Context, loader: ImageLoader, hardware: Boolean) =
        StickerLoader { source, onFailure, onSuccess ->
            scope.launch { loadStickerBitmap(source, ctx, hardware, loader, onSuccess, onFailure) }
        }
}
