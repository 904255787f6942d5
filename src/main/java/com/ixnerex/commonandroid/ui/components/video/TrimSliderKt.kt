/*
 * Draws a video trim control: a timeline background with a draggable frame on top that marks a
 * left and a right bound, each a fraction 0..1 of the width. The bounds live in two caller-owned
 * MutableState<Float> values. The gesture handler writes them, and the draw cache reads them, so a
 * drag redraws the frame. TrimSliderState reports which handle is being dragged: it is set when a
 * drag starts and reset to NONE when the drag ends or is cancelled. In locked mode only
 * whole-frame moves are possible, so the selected length never changes.
 */
package com.ixnerex.commonandroid.ui.components.video

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.math.abs

private const val TAG = "TrimSlider"
/**
 * Pixel sizes used straight in the draw scope, so they are not scaled by screen density; the frame
 * border is as thick as its corner radius.
 */
private const val CORNER_RADIUS = 10f
private const val FRAME_STROKE_WIDTH = CORNER_RADIUS
private const val EDGE_LINE_PADDING = 4f
private const val HANDLE_INDICATION_LINE_HEIGHT_FRACTION = 0.16f
private const val HANDLE_INDICATION_LINE_WIDTH = 3f
private const val HANDLE_WIDTH = 30f
/**
 * Hit radius in pixels around a handle, compared directly with pointer x offsets.
 */
private const val TOUCH_PADDING = 80

/**
 * remember without keys returns the same state object for this call site on every recomposition.
 */
@Composable
fun rememberTrimSliderState(): TrimSliderState {
	return remember {
		TrimSliderState()
	}
}

@Composable
fun TrimSlider(
	modifier: Modifier = Modifier,
	uri: Uri,
	lockedMode: Boolean,
	leftProgressState: MutableState<Float>,
	rightProgressState: MutableState<Float>,
	currentProgress: Float? = null,
	sliderState: TrimSliderState = rememberTrimSliderState(),
	timelineState: VideoTimelineState? = null,
	progressType: TrimFrameProgressType = TrimFrameProgressType.Line,
) {
	// The box is six times as wide as it is tall; the same ratio is passed on to the thumbnail
	// timeline.
	val aspectRatio = 6f
	Box(
		modifier = modifier
			.fillMaxWidth()
			.aspectRatio(aspectRatio),
		contentAlignment = Alignment.TopStart
	) {
		// Without a timeline state the background is built from uri; with one, uri is not read at
		// all.
		if (timelineState == null) {
			VideoTimeLine(
				modifier = Modifier.matchParentSize(),
				uri = uri,
				aspectRatio = aspectRatio,
			)
		} else {
			EngineTimeLinePrepared(
				modifier = Modifier.matchParentSize(),
				timelineState = timelineState,
			)
		}

		// Placed after the timeline, so the frame is drawn above it at the same size and shares
		// its slider state.
		TrimSliderFrame(
			modifier = Modifier.matchParentSize(),
			leftProgressState = leftProgressState,
			rightProgressState = rightProgressState,
			lockedMode = lockedMode,
			currentProgress = currentProgress,
			progressType = progressType,
			sliderState = sliderState,
		)
	}
}

/**
 * The trim slider of a video clip: [start] and [end] are the clip's window in the video (0..1),
 * [progressFraction] the playing position. A clip's window is as long as the clip's duration, so
 * with [videoPlayer] the window only moves, keeping its length.
 */
@Composable
fun TrimSlider(
	modifier: Modifier = Modifier,
	model: Uri,
	videoPlayer: Boolean,
	start: MutableState<Float>,
	end: MutableState<Float>,
	progressFraction: Float? = null,
) {
	// Uses the default timeline (from the uri), the line progress style and a fresh slider state.
	TrimSlider(
		modifier = modifier,
		uri = model,
		lockedMode = videoPlayer,
		leftProgressState = start,
		rightProgressState = end,
		currentProgress = progressFraction,
	)
}

/**
 * [showDuration] shows the played part ([currentProgress]); [dashedFrame] draws the frame dashed.
 */
@Composable
fun TrimSliderFrame(
	modifier: Modifier = Modifier,
	leftProgressState: MutableState<Float>,
	rightProgressState: MutableState<Float>,
	lockedMode: Boolean = false,
	dimOutside: Boolean = true,
	showDuration: Boolean = true,
	dashedFrame: Boolean = false,
	currentProgress: Float? = null,
	progressType: TrimFrameProgressType = TrimFrameProgressType.Line,
	color: Color = MaterialTheme.colors.primary,
	sliderState: TrimSliderState = rememberTrimSliderState(),
) {
	// The pointerInput keys restart the gesture handler whenever the locked flag, either bound
	// state or the slider state object changes.
	Spacer(
		modifier
			.pointerInput(lockedMode, leftProgressState, rightProgressState, sliderState) {
				// -1 = left handle, 1 = right handle, 0 = whole frame
				var multiplier = -1
				// Runs each time the handler starts or restarts, so a handle left active from an
				// earlier handler is cleared.
				sliderState._activeHandle.value = TrimSliderState.Handle.NONE
				detectDragGestures(
					onDragStart = { offset ->
						multiplier = 0
						if (!lockedMode) {
							// The checks below run in order, and later ones override earlier ones.
							// If the two handles are within 2 × 80 px of each other, the left
							// handle wins. Example with width 1000, left 0.2 (200 px), right 0.3
							// (300 px): a touch at 260 is 60 px from the left handle, so the left
							// handle is chosen.
							if (abs(offset.x - leftProgressState.value * size.width) < TOUCH_PADDING) {
								multiplier = -1
								sliderState._activeHandle.value = TrimSliderState.Handle.LEFT
							} else if (abs(offset.x - rightProgressState.value * size.width) < TOUCH_PADDING) {
								multiplier = 1
								sliderState._activeHandle.value = TrimSliderState.Handle.RIGHT
							}
							// A touch well outside the frame snaps the nearer bound to the touch
							// point first, then drags it. With left at 200 px, a touch at 50 sets
							// left to 0.05.
							if (offset.x < leftProgressState.value * size.width - TOUCH_PADDING) {
								multiplier = -1
								sliderState._activeHandle.value = TrimSliderState.Handle.LEFT
								leftProgressState.value = offset.x / size.width
							}
							if (offset.x > rightProgressState.value * size.width + TOUCH_PADDING) {
								multiplier = 1
								sliderState._activeHandle.value = TrimSliderState.Handle.RIGHT
								rightProgressState.value = offset.x / size.width
							}
							// A touch well inside the frame moves the whole frame. A touch exactly
							// 80 px from a handle edge on the outer side matches no branch, so
							// multiplier stays 0 and the frame moves.
							if (offset.x > leftProgressState.value * size.width + TOUCH_PADDING
								&& offset.x < rightProgressState.value * size.width - TOUCH_PADDING) {
								multiplier = 0
								sliderState._activeHandle.value = TrimSliderState.Handle.CENTER
							}
						}
					},
					onDragEnd = {
						sliderState._activeHandle.value = TrimSliderState.Handle.NONE
					},
					onDragCancel = {
						sliderState._activeHandle.value = TrimSliderState.Handle.NONE
					},
					onDrag = { change, offset ->
						val delta = (offset.x / size.width)
						if (!lockedMode) {
							// The drag delta is a fraction of the width. Bounds stay inside 0..1
							// and at least 0.01 apart, so a handle cannot pass the other one.
							if (multiplier == -1) {
								leftProgressState.value = (leftProgressState.value + delta)
									.coerceAtLeast(0f)
									.coerceAtMost(rightProgressState.value - 0.01f)
							}
							if (multiplier == 1) {
								rightProgressState.value = (rightProgressState.value + delta)
									.coerceAtLeast(leftProgressState.value + 0.01f)
									.coerceAtMost(1f)
							}
						}
						if (multiplier == 0) {
							// The shift is clamped so the frame stops at either edge and keeps its
							// length. This branch also runs in locked mode. Example: left 0.1,
							// right 0.4, drag of −200 px on 1000 px gives −0.2, which is clamped
							// to −0.1, so the frame becomes 0..0.3.
							val shift =
								(offset.x / size.width)
									.coerceAtLeast(-(leftProgressState.value))
									.coerceAtMost(1 - rightProgressState.value)

							leftProgressState.value += shift
							rightProgressState.value += shift
						}
					},
				)
			}
			.drawWithCache {
				// Reading the states inside the cache block makes the cache rebuild whenever a
				// bound changes, as well as on a size change.
				val left: Float = leftProgressState.value
				val right: Float = rightProgressState.value

				val leftFrameOffset = Offset(left * size.width, 0f)
				val leftFrameSize = Size((right - left) * size.width, size.height)

				val dimLeftSize = Size(left * size.width, size.height)

				val rightFrameOffset = Offset(right * size.width, 0f)
				val dimRightSize = Size(((1-right)) * size.width, size.height)

				val showResizeHandles: Boolean = !lockedMode
				// currentProgress is taken as a fraction of the full width measured from the left
				// bound, not from 0. With width 300, left 0.2 and progress 0.5, the line sits at
				// 60 + 150 = 210 px.
				val progressOffset: Int? = currentProgress?.takeIf { showDuration }?.let { ((leftFrameOffset.x+ (it) * size.width)).toInt() }

				// The fill width uses the same fraction; it is drawn only when progressOffset is
				// non-null.
				val progressSize = Size((currentProgress ?: 0f) * size.width, size.height)

				val edgeCornerRadius = CornerRadius(CORNER_RADIUS, CORNER_RADIUS)
				// Each handle is a 30 px bar centred on its bound. It reaches half a corner radius
				// above and below the view and is rounded only on its outer corners.
				val leftEdgePath = Path().apply {
					addRoundRect(
						RoundRect(
							rect = Rect(
								offset = Offset(
									x = leftFrameOffset.x - (HANDLE_WIDTH / 2),
									y = -(0.5f * CORNER_RADIUS)
								),
								size = Size(HANDLE_WIDTH, height = size.height + CORNER_RADIUS)
							),
							topLeft = edgeCornerRadius,
							bottomLeft = edgeCornerRadius,
						)
					)
				}
				val rightEdgePath = Path().apply {
					addRoundRect(
						RoundRect(
							rect = Rect(
								offset = Offset(
									x = rightFrameOffset.x - (HANDLE_WIDTH / 2),
									y = -(0.5f * CORNER_RADIUS)
								),
								size = Size(HANDLE_WIDTH, height = size.height + CORNER_RADIUS)
							),
							topRight = edgeCornerRadius,
							bottomRight = edgeCornerRadius
						)
					)
				}

				// Draw order: dimming, then frame border, then progress fill, then handles, then
				// progress line. The handles cover the fill, and the line stays on top.
				onDrawBehind {
					// Shades only the parts left of the left bound and right of the right bound.
					if (dimOutside) {
						drawRect(
							color = Color.Black.copy(alpha = 0.5f),
							size = dimLeftSize,
						)
						drawRect(
							color = Color.Black.copy(alpha = 0.5f),
							topLeft = rightFrameOffset,
							size = dimRightSize,
						)
					}
					drawRoundRect(
						color = color,
						topLeft = leftFrameOffset,
						size = leftFrameSize,
						cornerRadius = CornerRadius(CORNER_RADIUS, CORNER_RADIUS),
						style = Stroke(
							width = FRAME_STROKE_WIDTH,
							cap = StrokeCap.Round,
							join = StrokeJoin.Round,
							pathEffect = if (dashedFrame) PathEffect.dashPathEffect(floatArrayOf(20f, 10f)) else null
						), alpha = 1f
					)
					progressOffset?.let {
						// Fill mode shades the played part of the frame at half alpha, starting
						// from the left bound.
						if (progressType == TrimFrameProgressType.Fill) {
							drawRect(
								color = color.copy(alpha = 0.5f),
								topLeft = leftFrameOffset,
								size = progressSize,
								style = Fill
							)
						}
					}
					// Handles are hidden in locked mode, where only whole-frame drags act.
					if (showResizeHandles) {
						drawPath(
							leftEdgePath, color = color
						)
						drawPath(
							rightEdgePath, color = color
						)
						// Each handle gets two white grip lines, 4 px either side of its bound.
						// They are vertically centred and span 16% of the height (0.42 to 0.58).
						drawLine(
							color = Color.White,
							start = Offset(
								x = leftFrameOffset.x - EDGE_LINE_PADDING,
								y = size.height * (0.5f - (HANDLE_INDICATION_LINE_HEIGHT_FRACTION/2))
							),
							end = Offset(
								x = leftFrameOffset.x - EDGE_LINE_PADDING,
								y = size.height * (0.5f + (HANDLE_INDICATION_LINE_HEIGHT_FRACTION/2))
							),
							strokeWidth = HANDLE_INDICATION_LINE_WIDTH,
							cap = StrokeCap.Round
						)
						drawLine(
							color = Color.White,
							start = Offset(
								x = leftFrameOffset.x + EDGE_LINE_PADDING,
								y = size.height * (0.5f - (HANDLE_INDICATION_LINE_HEIGHT_FRACTION/2))
							),
							end = Offset(
								x = leftFrameOffset.x + EDGE_LINE_PADDING,
								y = size.height * (0.5f + (HANDLE_INDICATION_LINE_HEIGHT_FRACTION/2))
							),
							strokeWidth = HANDLE_INDICATION_LINE_WIDTH,
							cap = StrokeCap.Round
						)
						drawLine(
							color = Color.White,
							start = Offset(
								x = rightFrameOffset.x - EDGE_LINE_PADDING,
								y = size.height * (0.5f - (HANDLE_INDICATION_LINE_HEIGHT_FRACTION/2))
							),
							end = Offset(
								x = rightFrameOffset.x - EDGE_LINE_PADDING,
								y = size.height * (0.5f + (HANDLE_INDICATION_LINE_HEIGHT_FRACTION/2))
							),
							strokeWidth = HANDLE_INDICATION_LINE_WIDTH,
							cap = StrokeCap.Round
						)
						drawLine(
							color = Color.White,
							start = Offset(
								x = rightFrameOffset.x + EDGE_LINE_PADDING,
								y = size.height * (0.5f - (HANDLE_INDICATION_LINE_HEIGHT_FRACTION/2))
							),
							end = Offset(
								x = rightFrameOffset.x + EDGE_LINE_PADDING,
								y = size.height * (0.5f + (HANDLE_INDICATION_LINE_HEIGHT_FRACTION/2))
							),
							strokeWidth = HANDLE_INDICATION_LINE_WIDTH,
							cap = StrokeCap.Round
						)
					}
					// In line mode a full-height white line marks the playing position.
					progressOffset?.let {
						if (progressType == TrimFrameProgressType.Line) {
							drawLine(
								color = Color.White,
								start = Offset(x = it.toFloat(), y = 0f),
								end = Offset(x = it.toFloat(), y = size.height),
								strokeWidth = 4f,
								cap = StrokeCap.Round
							)
						}
					}

				}
			}

	)
}


/**
 * Puts caller content under a trim frame of the same size, with the playing position always shown
 * and a solid frame.
 */
@Composable
fun TrimSliderFrame(
	modifier: Modifier = Modifier,
	leftProgressState: MutableState<Float>,
	rightProgressState: MutableState<Float>,
	lockedMode: Boolean = false,
	dimOutside: Boolean = true,
	color: Color = MaterialTheme.colors.primary,
	currentProgress: Float? = null,
	progressType: TrimFrameProgressType = TrimFrameProgressType.Line,
	sliderState: TrimSliderState = rememberTrimSliderState(),
	content: @Composable BoxScope.() -> Unit = {},
) {
	Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
		// The content is drawn first, so the frame and its dimming overlay it.
		content()
		TrimSliderFrame(
			modifier = Modifier.matchParentSize(),
			leftProgressState = leftProgressState,
			rightProgressState = rightProgressState,
			lockedMode = lockedMode,
			dimOutside = dimOutside,
			showDuration = true,
			dashedFrame = false,
			currentProgress = currentProgress,
			progressType = progressType,
			color = color,
			sliderState = sliderState,
		)
	}
}

@Composable
@Preview
fun TrimSliderPreview() {
	// All three previews share these two states, so dragging one frame moves the others.
	val leftProgressState = remember {
		mutableStateOf(0.2f)
	}
	val rightProgressState = remember {
		mutableStateOf(0.8f)
	}

	MaterialTheme {
		Surface {
			Column(
				Modifier
					.padding(20.dp)
					.background(Color.Gray),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start,
			) {
				TrimSliderFrame(
					modifier = Modifier
						.width(300.dp)
						.height(60.dp),
					leftProgressState = leftProgressState,
					rightProgressState = rightProgressState,
					lockedMode = false,
					currentProgress = 0.5F
				)
				Spacer(modifier = Modifier.height(20.dp))
				TrimSliderFrame(
					modifier = Modifier
						.width(300.dp)
						.height(60.dp),
					leftProgressState = leftProgressState,
					rightProgressState = rightProgressState,
					lockedMode = false,
					currentProgress = 0.5F,
					progressType = TrimFrameProgressType.Fill,
				)
				Spacer(modifier = Modifier.height(20.dp))
				// Locked variant: no handles are drawn and no progress marker is shown.
				TrimSliderFrame(
					modifier = Modifier
						.width(300.dp)
						.height(60.dp),
					leftProgressState = leftProgressState,
					rightProgressState = rightProgressState,
					lockedMode = true
				)
			}
		}
	}
}
