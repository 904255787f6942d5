package com.garlero.reely.ui.editor

import android.net.Uri
import com.garlero.engine.gl2.clip.RenderClip
import com.garlero.reely.data.appwrite.entity.TemplateDbEntity
import com.garlero.reely.ui.editor.model.ReelyClip
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

private class InitializeTemplateClips(
    private val template: TemplateDbEntity,
    private val vm: ReelyEditorVM,
    private val totalTime: Ref.FloatRef,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        // The template video is fetched only when some frame is fixed; a missing file yields
        // Uri.EMPTY.
        val videoUri = if (template.fixedFrames.isEmpty()) Uri.EMPTY
        else vm.appwriteRepo.getPermanentStoredFile(template.videoId)
            ?.let {
                Uri.fromFile(it)
            } ?: Uri.EMPTY
        // Clips are laid end to end from totalTime's value; from zero, durations 1500 and 2000
        // start at 0 and 1500 ms.
        template.durations.forEachIndexed { i, d ->
            val start = totalTime.element.inMillis()
            // Fixed frames read the template video at their own timeline offset; others are empty
            // placeholders.
            val t = if (i in template.fixedFrames) ReelyClip(
                uri = videoUri,
                type = ReelyClip.Type.VIDEO,
                duration = (d / 1000f).toFloat(),
                isFromTemplate = true,
                config = ReelyClip.Config.VideoConfig(
                    startMills = start
                )
            )
            else ReelyClip(
                uri = Uri.EMPTY,
                type = ReelyClip.Type.EMPTY,
                duration = (d / 1000f).toFloat()
            )
            vm.engine.addClip(
                RenderClip(
                    vm.getDrawerFactory(t), start,
                    t.duration.inMillis()
                ), t.id
            )
            vm.movieContext.addClip(t)
            if (i in template.fixedFrames) {
                // Posted to the render thread, so it runs after both registrations above.
                vm.engine.mRenderThread.post {
                    vm.mutateClipConfig(t, duration = t.duration)
                }
            }
            totalTime.element = totalTime.element + (d / 1000f).toFloat()
        }
        vm.setInstaMusicUrl(template.audioUrl)
        vm._isInitialized.value = true
    }
}
