/*
 * Keeps the ordered element list, the selected element and the viewport size, and asks every
 * registered observer to redraw after each change. addElement points the element's redraw callback
 * at invalidate, places BasicStageElement instances by gravity and margins, appends the element,
 * publishes a snapshot and then selects it or redraws. Removals and layer moves publish a fresh
 * snapshot and then invalidate. Selection goes through targetFlow, which only ever takes an
 * element that is in the list at that moment.
 */
package com.garlero.engine.scene

import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import com.garlero.engine.model.Resolution
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The scene over the clips: elements drawn in list order (the last on top) on a viewport of
 * [viewPortWidth] x [viewPortHeight] stage units, and the selected element ([target]).
 */
class Stage {

    var viewPortWidth: Float = Resolution.FHD_PORT.w.toFloat()
    var viewPortHeight: Float = Resolution.FHD_PORT.h.toFloat()

    /**
     * The viewport takes the resolution's width and height and the stage redraws; elements already
     * placed are not moved or laid out again.
     */
    var resolution: Resolution = Resolution.FHD_PORT
        set(value) {
            field = value
            viewPortWidth = value.w.toFloat()
            viewPortHeight = value.h.toFloat()
            invalidate()
        }

    /**
     * A CopyOnWriteArrayList lets readers such as the view's hit tests iterate over a snapshot
     * while elements are added, removed or reordered.
     */
    private val elements_ = CopyOnWriteArrayList<StageElement>()
    /**
     * A read-only view of the live list, so later changes show through it; elementsFlow holds
     * copies instead.
     */
    val elements: List<StageElement> get() = elements_

    /**
     * Starts empty and gets a new copy on each add, remove and layer move.
     */
    private val _elementsFlow = MutableStateFlow<List<StageElement>>(emptyList())
    val elementsFlow: StateFlow<List<StageElement>> = _elementsFlow.asStateFlow()

    private val _targetFlow = MutableStateFlow<StageElement?>(null)
    val targetFlow: StateFlow<StageElement?> = _targetFlow.asStateFlow()
    val target: StageElement? get() = _targetFlow.value

    /**
     * Whether centre guides are drawn while an element is dragged.
     */
    var showPositioningHelpers: Boolean = true

    /**
     * Views showing this stage: told to redraw, and to drop any helper drag.
     */
    interface Observer {
        fun onStageChanged()
        fun onHelpersReset() {}
    }

    private val observers = CopyOnWriteArrayList<Observer>()

    /**
     * Registering the same observer twice is ignored, so each observer gets one onStageChanged per
     * invalidate.
     */
    fun addObserver(observer: Observer) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }

    fun invalidate() {
        observers.forEach { it.onStageChanged() }
    }

    fun addElement(
        element: StageElement,
        layoutParams: LayoutParams = LayoutParams(Gravity.CENTER),
        showHelper: Boolean = true
    ) {
        // Elements that are not BasicStageElement are only wired for redraws and appended, with no
        // stage, layout params or placement.
        element.refreshDrawingCallback = { invalidate() }
        (element as? BasicStageElement)?.let {
            it.stage = this
            it.layoutParams = layoutParams
            layout(it, layoutParams)
        }
        elements_.add(element)
        publish()
        // setTargetElement already invalidates, so only one of the two paths asks for a redraw.
        if (showHelper) setTargetElement(element) else invalidate()
    }

    fun removeElement(element: StageElement) {
        // remove returns false for an element not in the list, and then nothing is published or
        // redrawn.
        if (elements_.remove(element)) {
            // The flow is cleared directly rather than through setTargetElement, so only the
            // invalidate below runs.
            if (target == element) _targetFlow.value = null
            publish()
            invalidate()
        }
    }

    fun setTargetElement(element: StageElement?) {
        // An element not in the list clears the selection instead of selecting it; a redraw is
        // asked even when the target is unchanged.
        _targetFlow.value = element?.takeIf { elements_.contains(it) }
        invalidate()
    }

    fun resetTarget() {
        setTargetElement(null)
    }

    fun resetHelpers() {
        observers.forEach { it.onHelpersReset() }
    }

    /**
     * Draws the target one layer higher (later in the list).
     */
    fun targetLayerUp() = moveTarget(1)

    /**
     * Moves the target one place toward index 0, so it is drawn under the element that was below
     * it.
     */
    fun targetLayerDown() = moveTarget(-1)

    /**
     * Does nothing without a target, when the element refuses layer changes, or when the step
     * would leave the list. With three elements and the target at index 2, a step of 1 gives j =
     * 3, outside 0..2, so nothing moves; a step of -1 removes index 2 and inserts it at index 1.
     */
    private fun moveTarget(step: Int) {
        val t = target ?: return
        if (!t.supportLayerChange()) return
        val i = elements_.indexOf(t)
        val j = i + step
        if (i < 0 || j !in elements_.indices) return
        elements_.removeAt(i)
        elements_.add(j, t)
        publish()
        invalidate()
    }

    /**
     * Puts the element's centre at the centre of the stage.
     */
    fun centerElement(element: StageElement) {
        (element as? BasicStageElement)?.moveCenterTo(viewPortWidth / 2f, viewPortHeight / 2f)
    }

    /**
     * Other element types are ignored. Relative(0.25, 0.5) on a 1080 x 1920 viewport puts the
     * centre at (270, 960).
     */
    fun position(element: StageElement, position: StagePosition) {
        val el = element as? BasicStageElement ?: return
        when (position) {
            is StagePosition.Relative -> el.moveCenterTo(position.x * viewPortWidth, position.y * viewPortHeight)
        }
    }

    /**
     * Places the element's bounds on the stage as the gravity and margins of [params] say.
     */
    internal fun layout(element: BasicStageElement, params: LayoutParams) {
        // The bounds are the element's rect mapped by its transformation, so rotation and scale
        // count toward the box being placed.
        val bounds = RectF(element.rect)
        element.getTransformationMatrix().mapRect(bounds)
        // The stage minus its margins, truncated to whole units.
        val container = Rect(
            params.marginLeft.toInt(),
            params.marginTop.toInt(),
            (viewPortWidth - params.marginRight).toInt(),
            (viewPortHeight - params.marginBottom).toInt()
        )
        val out = Rect()
        // Relative gravities such as START are resolved as left-to-right.
        val gravity = Gravity.getAbsoluteGravity(params.gravity, View.LAYOUT_DIRECTION_LTR)
        // CENTER with 200 x 100 bounds on 1080 x 1920 and no margins gives out = (440, 910, 640,
        // 1010), centred at (540, 960).
        Gravity.apply(gravity, bounds.width().toInt(), bounds.height().toInt(), container, out)
        // Only the position changes: the element moves by the gap between the two centres and its
        // size is kept.
        element.translate(out.exactCenterX() - bounds.centerX(), out.exactCenterY() - bounds.centerY())
    }

    private fun publish() {
        // A copy, so collectors never see the list change under them.
        _elementsFlow.value = elements_.toList()
    }
}
