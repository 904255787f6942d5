package com.garlero.gallerycompose

import android.net.Uri
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.AspectRatioKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ComposeUiNode

import com.ixnerex.commonandroid.ui.components.GalleryPhotoItemKt

/**
 * Draws one grid cell: a clipped box sized by aspect ratio that holds the photo, plus a duration
 * badge for videos.
 */
class GridPhotoItemLambda(
    private val items: List<PhotoModel>,
    private val aspectRatio: Float,
    private val cornerRadius: Float,
    private val state: LazyGridState,
    private val onPhotoClick: Function2<Uri, Boolean, Unit>,
    private val itemDecorator: Function3<Uri, Composer, Int, Unit>?,
    private val isSelected: Function1<Uri, Boolean>
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        lazyGridItemScope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        ComposerKt.sourceInformation(composer, "C464@19670L22:LazyGridDsl.kt#7791vq")
        // Recomposition is skipped only when neither the scope nor the index changed
        var dirty = if ((changed and 6) == 0) {
            (if (composer.changed(lazyGridItemScope)) 4 else 2) or changed
        } else {
            changed
        }
        // An unchanged index adds 16 and a changed one adds 32. Skipping needs dirty and 147 to
        // equal 146. For example, changed = 128 with both arguments unchanged gives 128 | 2 | 16 =
        // 146.
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if ((dirty and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    699646206,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:464)"
                )
            }
            // Index must be below items.size or this throws.
            val photoModel = items[index]
            composer.startReplaceGroup(-938963414)
            // The cell height follows from its width: a width of 100 with ratio 0.75 gives about
            // 133. Clipping to cornerRadius keeps the photo and any background inside the rounded
            // shape.
            var modifier = ClipKt.clip(
                AspectRatioKt.`aspectRatio$default`(
                    Modifier.Companion as Modifier,
                    aspectRatio,
                    false,
                    2,
                    null
                ),
                RoundedCornerShapeKt.`RoundedCornerShape-0680j_4`(cornerRadius) as Shape
            )
            // Videos get a surface-coloured background behind the thumbnail.
            if (photoModel.isVideo) {
                modifier = BackgroundKt.`background-bw27NRU$default`(
                    modifier,
                    MaterialTheme.getColors(composer, MaterialTheme.`$stable`).`getSurface-0d7_KjU`(),
                    null,
                    2,
                    null
                )
            }
            // Clicks are attached only while the grid is not scrolling, so a touch during a scroll
            // does not pick a photo. The modifier changes when scrolling starts or stops.
            if (!state.isScrollInProgress) {
                modifier = ClickableKt.`clickable-XHw0xAI$default`(
                    modifier,
                    false,
                    null,
                    null,
                    PhotoClickAction(onPhotoClick, photoModel),
                    7,
                    null
                )
            }
            // A Box with top-start alignment built inline. Every marker and node opened from here
            // on is closed in reverse order below.
            ComposerKt.sourceInformationMarkerStart(composer, 733328855, "CC(Box)P(2,1,3)72@3384L130:Box.kt#2w3rfo")
            val boxMeasurePolicy =
                BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false)
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -1323940314,
                "CC(Layout)P(!1,2)78@3182L23,81@3333L411:Layout.kt#80mrfh"
            )
            val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val materialized = ComposedModifierKt.materializeModifier(composer, modifier)
            val constructor = ComposeUiNode.Companion.getConstructor()
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -692256719,
                "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp"
            )
            // A node can be emitted only under an applier; otherwise invalidApplier is called.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // A node is created only on insertion. On recomposition the existing node is reused.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val updater = Updater.`constructor-impl`(composer)
            Updater.`set-impl`(updater, boxMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy())
            Updater.`set-impl`(
                updater,
                currentCompositionLocalMap,
                ComposeUiNode.Companion.getSetResolvedCompositionLocals()
            )
            val setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash()
            // The key hash is written only on insertion or when it differs from the remembered
            // value, which avoids updating the node for nothing.
            if (updater.inserting || updater.rememberedValue() != currentCompositeKeyHash) {
                updater.updateRememberedValue(currentCompositeKeyHash)
                updater.apply(currentCompositeKeyHash, setCompositeKeyHash)
            }
            Updater.`set-impl`(updater, materialized, ComposeUiNode.Companion.getSetModifier())
            ComposerKt.sourceInformationMarkerStart(composer, -2146769399, "C73@3429L9:Box.kt#2w3rfo")
            val boxScope = BoxScopeInstance as BoxScope
            // matchParentSize makes the photo fill the box without affecting its size, so the
            // aspect-ratio modifier alone decides the cell size.
            GalleryPhotoItemKt.PhotoItem(
                with(boxScope) { Modifier.Companion.matchParentSize() },
                photoModel.fullUri,
                itemDecorator,
                composer,
                64,
                0
            )
            // The badge sits in its own group so it can appear or disappear with isVideo without
            // shifting the slots that follow.
            composer.startReplaceGroup(1335186897)
            if (photoModel.isVideo) {
                // Duration is divided by 1000 before formatting, so 95000 becomes 95. The badge
                // also reflects whether this URI is selected.
                GalleryPhotoItemKt.VideoDurationBadge(
                    boxScope,
                    SelectPhotoScreenKt.formatDuration(photoModel.duration / 1000),
                    null,
                    isSelected.invoke(photoModel.fullUri),
                    composer,
                    6,
                    2
                )
            }
            composer.endReplaceGroup()
            // These ends match the starts above in reverse, with endNode closing the node started
            // by startReusableNode. Dropping or reordering any of them unbalances the groups.
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endReplaceGroup()
            // Ends the trace only if one was started above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
