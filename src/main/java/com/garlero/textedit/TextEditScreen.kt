/*
 * Builds a full-screen Compose editor for a StageLabel taken from the view model. It shows a text
 * field drawn with the label's fill, stroke, shadow and canvas borders, a delayed font size
 * slider, a keyboard header and an options panel under it. Style values live in local Compose
 * states. Each label emitted by vm.targetStageLabel refills these states, and they are handed to
 * setLabelParams with the label on each recomposition; text and sizing settings also go to the
 * view model through snapshot flows. The field's wrapped lines are written into the label on every
 * layout, and the stage recenters it. Several LaunchedEffect loops tie the header mode to keyboard
 * focus and visibility.
 */
package com.garlero.textedit

import android.content.res.Resources
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.text.Layout
import android.text.TextPaint
import android.util.Log
import android.util.TypedValue
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.materialhack.TextFieldHacked
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.scene.text.StageTextLayout
import com.garlero.engine.scene.text.shadow.ShadowConfig
import com.garlero.textedit.editui.HeaderMode
import com.garlero.textedit.editui.KeyboardHeader
import com.garlero.textedit.editui.OPTIONS_CONTENT_HEIGHT
import com.garlero.textedit.editui.OptionsContent
import com.garlero.textedit.editui.assign
import com.garlero.textedit.editui.calculateIntrinsics
import com.garlero.textedit.editui.setLabelParams
import com.garlero.textedit.editui.simplifiedEditUI
import com.garlero.textedit.editui.topCircleButtons
import com.ixnerex.commonandroid.core.isImeVisible
import com.ixnerex.commonandroid.ui.components.GoodSlider
import com.ixnerex.commonandroid.ui.components.colorValue
import com.ixnerex.commonandroid.ui.components.colorWithAlpha
import com.ixnerex.commonandroid.ui.components.rememberCanvasState
import com.ixnerex.commonandroid.ui.components.rememberColorState
import com.ixnerex.commonandroid.ui.components.rememberShadowState
import com.ixnerex.commonandroid.utils.getImageFromClipBoard
import com.ixnerex.fontly.FontsVM
import com.ixnerex.fontly.core.entity.defaultFontEntity
import com.ixnerex.localize.R
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlin.math.cos
import kotlin.math.sin

/**
 * onBack runs after the keyboard is hidden, either from the top close button or after a clipboard
 * paste. onLabel gets the edited label only when the text is not empty. onPick and onDone are
 * forwarded to OptionsContent. simplified swaps the keyboard header for simplifiedEditUI, and
 * ignoreStatusBars drops the status bar padding.
 */
@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
@Composable
fun TextEditScreen(
    vm: TextEditVM,
    onBack: () -> Unit = { },
    onPick: (() -> Unit) -> Unit = { },
    onDone: () -> Unit = { },
    showAlignmentControl: Boolean,
    showFontSelection: Boolean = false,
    simplified: Boolean = false,
    ignoreStatusBars: Boolean = false,
    showClipboardButton: Boolean = false,
    onImage: (Uri) -> Unit = {},
    onLabel: (StageLabel) -> Unit = {},
) {
    // region --- Common state ---

    var stage by remember { mutableStateOf(Stage()) }
    // Holds the field's text and selection. The label collector replaces it wholesale, and each
    // new text reaches vm.onTextChanged after a 100 ms pause.
    var textFieldValue by remember { mutableStateOf(TextFieldValue("")) }
    val fillColorState = rememberColorState()
    // Starting with no stroke color keeps isStroke false, so the field draws filled text until a
    // visible stroke color is chosen.
    val strokeColorState = rememberColorState(GradientColor.noColor)
    val backgroundColorState = rememberColorState(GradientColor(-1))
    // Text size before fontScale is applied. The slider limits it to 10..256 in steps of 1, but
    // the label collector can set any value the label holds.
    val textSizeState = remember { mutableStateOf(128f) }
    val letterSpacingState = remember { mutableStateOf(0f) }
    // Integer spacing that is added to the font's descent-to-ascent height for lineHeight and
    // passed as extra spacing to StageTextLayout.
    val lineSpacingState = remember { mutableStateOf(30) }
    val strokeWidthState = remember { mutableStateOf(1f) }
    val alignState = remember { mutableStateOf(Paint.Align.CENTER) }
    val borderColorState = rememberColorState(GradientColor.noColor)
    val borderWidthState = remember { mutableStateOf(0f) }
    val shadowColorState = rememberColorState(GradientColor.noColor)
    val shadowState = rememberShadowState()
    val canvasState = rememberCanvasState()
    // Offset of the Compose text shadow in the editor, recomputed whenever the shadow distance or
    // angle changes.
    val shadowOffset by remember {
        derivedStateOf {
            calculateShadowOffset(
                shadowState.distance, shadowState.angle
            )
        }
    }
    // Same polar-to-cartesian math as calculateShadowOffset, bundled with blur and color for
    // setLabelParams. Example: distance 10 at angle 90 gives x of about 0 and y of 10, which
    // points down because screen y grows downward.
    val shadowConfig = remember {
        derivedStateOf {
            val angleInRadians = Math.toRadians(shadowState.angle.toDouble())
            ShadowConfig(
                shadowState.blurRadius,
                (shadowState.distance * cos(angleInRadians)).toFloat(),
                (shadowState.distance * sin(angleInRadians)).toFloat(),
                shadowColorState.colorWithAlpha()
            )
        }
    }
    // The when covers all three Paint.Align values, so it needs no else branch; keyed on
    // alignState.value, so a new alignment rebuilds it.
    val textAlign by remember(alignState.value) {
        derivedStateOf {
            when (alignState.value) {
                Paint.Align.LEFT -> TextAlign.Left
                Paint.Align.RIGHT -> TextAlign.Right
                Paint.Align.CENTER -> TextAlign.Center
            }
        }
    }
    // An empty path stands for the default font. It is set from the label's font path or from a
    // font picked in the options panel.
    var typefacePath by remember { mutableStateOf("") }
    // Android typeface used by the TextPaint that measures the label text. If loading the file
    // throws an Exception, the stack trace is printed and Typeface.DEFAULT is used, so a bad path
    // does not stop the screen.
    val typeFace by remember {
        derivedStateOf {
            if (typefacePath.isNotEmpty()) {
                try {
                    Typeface.createFromFile(typefacePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Typeface.DEFAULT
                }
            } else {
                Typeface.DEFAULT
            }
        }
    }
    // Compose font for the field and for intrinsic measurement. It is built from the same path as
    // typeFace, so the measured text and the drawn text use one font.
    val fontFamily by remember(typefacePath) {
        derivedStateOf {
            if (typefacePath.isNotEmpty()) {
                try {
                    FontFamily(Typeface.createFromFile(typefacePath))
                } catch (e: Exception) {
                    e.printStackTrace()
                    FontFamily.Default
                }
            } else {
                FontFamily.Default
            }
        }
    }
    // The element being edited. Only a StageLabel target is used by label, the line writer in
    // onTextLayout and the confirm button.
    var target by remember { mutableStateOf<StageElement?>(null) }
    // Optional drawable resource drawn to the left of the field; null until the flow emits.
    val icon by vm.icon.collectAsState(initial = null)

    // endregion --- Common state ---

    // region --- State for label editing ---

    // keeping values up to date with the label being edited
    LaunchedEffect(Unit) {
        // Each emitted label overwrites every editing state, so switching labels reloads the whole
        // editor. Of the shadow and canvas states, only the shadow blur and the corner radius are
        // read from the label here; shadow distance, angle, canvas size and offset keep their
        // current values.
        vm.targetStageLabel.collect { stageLabel ->
            stage = stageLabel.stage
            target = stageLabel
            // The label keeps its text as lines, which are joined with newline characters to fill
            // the single field.
            textFieldValue = TextFieldValue(stageLabel.textLines.joinToString("\n"))
            // A label without a font path gets an empty path, which the typeface states read as
            // the default font.
            typefacePath = stageLabel.typeFacePath.orEmpty()
            textSizeState.value = stageLabel.textSize
            letterSpacingState.value = stageLabel.letterSpacing
            lineSpacingState.value = stageLabel.lineSpacing
            strokeWidthState.value = stageLabel.strokeWidth
            alignState.value = stageLabel.align
            borderWidthState.value = stageLabel.borderWidth
            fillColorState.assign(stageLabel.fillColor)
            strokeColorState.assign(stageLabel.strokeColor)
            backgroundColorState.assign(stageLabel.backgroundColor)
            borderColorState.assign(stageLabel.borderColor)
            shadowColorState.assign(stageLabel.shadowColor)
            shadowState.blurRadius = stageLabel.shadowBlurRadius
            canvasState.cornerRadius = stageLabel.cornerRadius
        }
    }

    // Because of the 100 ms debounce, typing a word sends a single update after the pause instead
    // of one per keystroke.
    LaunchedEffect(Unit) {
        snapshotFlow { textFieldValue.text }
            .debounce(100)
            .onEach { vm.onTextChanged(it) }
            .launchIn(this)
    }
    // Any change to size, spacing, stroke width or font path builds a new TextEditorConfig and
    // sends it without debounce. snapshotFlow drops a value that equals the previous one.
    LaunchedEffect(Unit) {
        snapshotFlow {
            TextEditorConfig(
                textSizeState.value,
                letterSpacingState.value,
                lineSpacingState.value,
                strokeWidthState.value,
                typefacePath
            )
        }.onEach { vm.onConfigChanged(it) }.launchIn(this)
    }
    // Only changes to the stroke color trigger this. Picking a visible color while the width is
    // zero raises it to 1, and a width change alone never runs this check.
    LaunchedEffect(Unit) {
        snapshotFlow { strokeColorState.color }
            .onEach { color ->
                // a visible stroke needs a width to be drawn
                if (!color.isNoColor() && strokeWidthState.value == 0f) strokeWidthState.value = 1f
            }
            .launchIn(this)
    }

    // endregion --- State for label editing ---

    val focusRequester = remember { FocusRequester() }
    // May be null, which is why every keyboard call below uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Null when there is no target or when the target is not a label. setLabelParams and the
    // confirm button then receive null.
    val label by remember(target) {
        derivedStateOf { target as? StageLabel }
    }

    val fontVM: FontsVM = hiltViewModel()
    var isColorFont by remember { mutableStateOf(false) }
    var currentFontEntity by remember { mutableStateOf(defaultFontEntity) }
    // Maps the font path to a font id, then follows that font's flow, keeping only the latest id.
    // The entity and its color flag feed OptionsContent. When a path has no id, nothing is
    // emitted, so the earlier font values stay in place.
    LaunchedEffect(Unit) {
        snapshotFlow { typefacePath }
            .filterNotNull()
            .map { path -> fontVM.findFontIdByPath(path) }
            .filterNotNull()
            .flatMapLatest { id -> fontVM.fontFlow(id) }
            .map { it.entity }
            .filterNotNull()
            .onEach { fontEntity -> currentFontEntity = fontEntity }
            .map { it.isColor }
            .collect { result -> isColorFont = result }
    }
    // Saved across configuration changes and starts on the keyboard header. Its value selects the
    // OptionsContent page and drives the keyboard effects at the end of this function.
    val headerState = rememberSaveable(Unit) { mutableStateOf(HeaderMode.KEYBOARD) }
    // Shared with the text field, so presses on the field are observed here.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // A press on the text field switches back to the keyboard header. The header effect below then
    // focuses the field and shows the keyboard.
    LaunchedEffect(Unit) {
        snapshotFlow { isPressed }
            .onEach { pressed ->
                if (pressed) headerState.value = HeaderMode.KEYBOARD
            }.collect()
    }

    // Runs on each recomposition of this scope with the current label, stage and every style
    // state, including the derived shadowConfig.
    setLabelParams(
        label,
        stage,
        fillColorState,
        strokeColorState,
        backgroundColorState,
        textSizeState,
        letterSpacingState,
        lineSpacingState,
        strokeWidthState,
        alignState,
        shadowConfig,
        borderColorState,
        borderWidthState,
        canvasState
    )

    // the options panel keeps the tallest keyboard height seen so far
    val lastImeHeightMax = remember { mutableStateOf(0.dp) }
    // The keyboard inset in dp is read during composition, so it follows the keyboard as it
    // animates.
    val imeHeight = with(LocalDensity.current) { WindowInsets.ime.getBottom(this).toDp() }
    // Writing state here causes another recomposition only when the inset grows, because the value
    // is never lowered.
    if (lastImeHeightMax.value < imeHeight) lastImeHeightMax.value = imeHeight

    // Height of the options area: the tallest keyboard seen so far, but never less than
    // OPTIONS_CONTENT_HEIGHT. For example, if that constant were 250 dp, a 300 dp keyboard gives
    // 300 dp, and no keyboard yet (0 dp) gives 250 dp.
    val bottomPadding by remember {
        derivedStateOf { lastImeHeightMax.value.coerceAtLeast(OPTIONS_CONTENT_HEIGHT) }
    }

    // Translucent black overlay over the whole screen. It adds status bar padding unless
    // ignoreStatusBars is set.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0x99000000))
            .pointerInput(Unit) { }
            .let { if (!ignoreStatusBars) it.statusBarsPadding() else it }
    ) {
        Column(Modifier.fillMaxSize()) {
            var rowWidth by remember { mutableStateOf(1080) } // don't need to be valid, just no errors
            // scales the text size from the 1080px reference width to the measured row width
            val fontScale by remember(rowWidth) {
                // Worked example at density 1, where getToPx returns its argument: for
                // rowWidth = 1080 the scale is (1080 - 32) / (1080 - 48 - 45) * 0.98
                // = 1048 / 987 * 0.98 ≈ 1.04. getToPx uses the system display metrics, not
                // LocalDensity.
                derivedStateOf {
                    (rowWidth - 32.getToPx()) / (1080 - 48.getToPx() - 45) * 0.98f
                }
            }
            Spacer(Modifier.height(32.dp))
            // Takes all the height the fixed parts leave. Its measured pixel width feeds rowWidth,
            // which is written only when it differs so that equal sizes cause no recomposition.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 8.dp)
                    .onSizeChanged { if (rowWidth != it.width) rowWidth = it.width },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // region --- Text field ---
                val intrinsics = calculateIntrinsics(
                    textFieldValue.text,
                    TextStyle(
                        fontSize = with(LocalDensity.current) { (textSizeState.value * fontScale).toSp() },
                        fontFamily = fontFamily,
                        letterSpacing = TextUnit(letterSpacingState.value, TextUnitType.Em),
                        textAlign = textAlign
                    )
                )
                val density = LocalDensity.current
                // Unwrapped text width in dp plus 40 dp of room, recomputed when the intrinsic
                // width changes. At density 2, 300 px of text gives 150 + 40 = 190 dp.
                val intrinsicWidthDp by remember(intrinsics.maxIntrinsicWidth) {
                    derivedStateOf {
                        with(density) { intrinsics.maxIntrinsicWidth.toInt().toDp() } + 40.dp
                    }
                }
                // Drawn at the fill color's opacity. maxWidth subtracts 32 dp for it whenever an
                // icon is present.
                icon?.let { res ->
                    Column {
                        Image(
                            painter = painterResource(res),
                            contentDescription = "",
                            modifier = Modifier
                                .size(32.dp)
                                .alpha(fillColorState.opacity)
                        )
                        Spacer(Modifier.height(3.dp))
                    }
                }
                // text width, limited by the space left in the row
                val maxWidth by remember(intrinsicWidthDp) {
                    // The remember key is only intrinsicWidthDp, but rowWidth and icon are state
                    // reads inside derivedStateOf, so they are tracked too. Example at density 2
                    // with no icon: rowWidth = 1080 px gives 540 - 16 + 40 = 564 dp. An intrinsic
                    // width of 200 px gives 100 + 40 = 140 dp, so the result is 140 dp.
                    derivedStateOf {
                        min(
                            intrinsicWidthDp,
                            with(density) { rowWidth.toDp() } - 16.dp - (if (icon != null) 32.dp else 0.dp) + 40.dp
                        )
                    }
                }

                Box {
                    // Any stroke color other than noColor switches the field from filled to
                    // outlined text, in both the draw style and the text color.
                    val isStroke by remember {
                        derivedStateOf { !strokeColorState.color.isNoColor() }
                    }
                    // Fill color with its opacity, passed to TextFieldHacked as fillColor.
                    val fillColor by remember {
                        derivedStateOf {
                            Color(fillColorState.color.color).copy(alpha = fillColorState.opacity)
                        }
                    }
                    val maxWidthPx = with(density) { maxWidth.toPx() }
                    // Line height in pixels. The textSize calculation writes it as a side effect
                    // and textStyle reads it; it holds 10 until the first measurement.
                    var lineHeight by remember { mutableStateOf(10f) }
                    // size of the laid out text, used for the canvas borders
                    val textSize by remember(textFieldValue.text, maxWidth, typefacePath) {
                        // Measures with an Android TextPaint at the field's scaled size, using a
                        // StageTextLayout wrapped at maxWidthPx, and returns the layout bounds as
                        // the text size for canvasBorders. The keys are text, width and font path;
                        // size, spacing and fontScale are state reads inside, so changes to them
                        // are tracked as well.
                        derivedStateOf {
                            val text = textFieldValue.text
                            val paint = TextPaint()
                            paint.typeface = typeFace
                            paint.color = android.graphics.Color.BLACK
                            paint.textSize = textSizeState.value * fontScale
                            // Paint letter spacing is in ems, the same unit as the TextUnit used
                            // for the field, so both use one value.
                            paint.letterSpacing = letterSpacingState.value
                            paint.fontMetrics.let {
                                // Ascent is negative, so descent minus ascent is the full glyph
                                // line height; the spacing value is added on top.
                                lineHeight = it.descent - it.ascent + lineSpacingState.value
                            }
                            val layout = StageTextLayout(text, maxWidthPx, paint, true) {
                                // Always centered with unlimited lines, whatever alignState holds.
                                // Include-pad is off, so the extra font padding stays out of the
                                // bounds.
                                setAlignment(Layout.Alignment.ALIGN_CENTER)
                                setMaxLines(Int.MAX_VALUE)
                                setIncludePad(false)
                                // The spacing goes in as an added amount with a multiplier of 1,
                                // the same amount that lineHeight adds.
                                setLineSpacing(lineSpacingState.value.toFloat(), 1f)
                            }
                            val bounds = RectF()
                            layout.getBounds(bounds)
                            Size(bounds.width(), bounds.height())
                        }
                    }
                    // Style of the editable text: the same scaled size and letter spacing as the
                    // measurement, a shadow from shadowOffset, and round-joined Stroke drawing
                    // when a stroke color is set.
                    val textStyle by remember {
                        derivedStateOf {
                            TextStyle(
                                fontSize = with(density) { (textSizeState.value * fontScale).toSp() },
                                fontFamily = fontFamily,
                                letterSpacing = TextUnit(letterSpacingState.value, TextUnitType.Em),
                                baselineShift = BaselineShift.None,
                                shadow = Shadow(
                                    Color(shadowColorState.colorValue()).copy(alpha = shadowColorState.opacity),
                                    shadowOffset,
                                    shadowState.blurRadius
                                ),
                                drawStyle = if (isStroke) {
                                    // Stroke width taken straight from strokeWidthState, which the
                                    // stroke color watcher keeps at least 1 when a visible color
                                    // is chosen.
                                    Stroke(
                                        width = strokeWidthState.value,
                                        miter = 10f,
                                        join = StrokeJoin.Round
                                    )
                                } else {
                                    Fill
                                },
                                textAlign = textAlign,
                                lineHeight = with(density) { lineHeight.toSp() }
                            )
                        }
                    }
                    // Gap between the text and the canvas background and border: 16 dp converted
                    // to pixels.
                    val bordersPadding = with(LocalDensity.current) { 16.dp.toPx() }
                    // Sized to maxWidth. canvasBorders receives the background and border colors,
                    // the canvas size, the measured text size, the corner radius, the border width
                    // and the canvas offset. The shared interactionSource lets a tap here reset
                    // the header to the keyboard.
                    TextFieldHacked(
                        value = textFieldValue,
                        onValueChange = { textFieldValue = it },
                        modifier = Modifier
                            .width(maxWidth)
                            .focusRequester(focusRequester)
                            .canvasBorders(
                                backgroundColorState,
                                borderColorState,
                                bordersPadding,
                                Size(canvasState.width, canvasState.height),
                                textSize,
                                CornerRadius(canvasState.cornerRadius, canvasState.cornerRadius),
                                borderWidthState.value,
                                Offset(canvasState.offsetX, canvasState.offsetY)
                            ),
                        textStyle = textStyle,
                        interactionSource = interactionSource,
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = if (isStroke) {
                                // In stroke mode the text takes the stroke color and opacity;
                                // otherwise it takes the fill color and opacity.
                                Color(strokeColorState.color.color).copy(alpha = strokeColorState.opacity)
                            } else {
                                Color(fillColorState.color.color).copy(alpha = fillColorState.opacity)
                            },
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent
                        ),
                        onTextLayout = { layoutResult ->
                            // hands the wrapped lines to the edited label
                            val lines = ArrayList<String>()
                            for (i in 0 until layoutResult.lineCount) {
                                // Each visual line, soft-wrapped ones included, is cut from the
                                // text by its start and end offsets. This way the label gets the
                                // same breaks the field shows.
                                lines.add(textFieldValue.text.substring(layoutResult.getLineStart(i), layoutResult.getLineEnd(i)))
                            }
                            (target as? StageLabel)?.let {
                                it.textLines = lines
                                // A change in lines can change the label's size, so it is
                                // recentered on the stage each time.
                                stage.centerElement(it)
                            }
                        },
                        fillColor = fillColor
                    )
                }
                // endregion --- Text field ---
            }
            // Appears after its default one-second delay and slides in from below.
            AnimatedFontSizeSlider(textSizeState)
            if (simplified) {
                simplifiedEditUI(fillColorState)
            } else {
                // bottomPadding is consumed first, so imePadding adds only the part of the
                // keyboard taller than the options area. That part is zero once bottomPadding has
                // grown to the keyboard height, so the header rests on top of the options area.
                KeyboardHeader(
                    Modifier
                        .consumeWindowInsets(WindowInsets(bottom = bottomPadding))
                        .imePadding(),
                    headerState
                )
            }
            // Reserves the keyboard-sized area. When the keyboard hides, the options panel fills
            // the same space, so the header does not move.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bottomPadding)
            ) {
                OptionsContent(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    headerState.value,
                    fillColorState,
                    strokeColorState,
                    backgroundColorState,
                    canvasState,
                    borderColorState,
                    borderWidthState,
                    shadowColorState,
                    shadowState,
                    letterSpacingState,
                    lineSpacingState,
                    strokeWidthState,
                    alignState,
                    onPick,
                    { file, _ ->
                        typefacePath = file.absolutePath
                        // The label keeps the absolute path of the picked font and is recentered,
                        // because a new font can change its size.
                        label?.typeFacePath = file.absolutePath
                        label?.let { stage.centerElement(it) }
                    },
                    onDone,
                    isColorFont,
                    currentFontEntity,
                    showAlignmentControl,
                    showFontSelection
                )

                // Keeps the panel content above the system navigation bar.
                Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
            }
        }

        if (showClipboardButton) {
            // A pasted image's Uri goes to onImage, then the keyboard is hidden and the screen is
            // left.
            ClipBoardButton { uri ->
                onImage(uri)
                keyboardController?.hide()
                onBack()
            }
        }

        // The first callback closes the editor. The second one confirms it, but only when the text
        // is not empty and the target is a label.
        topCircleButtons(
            keyboardController,
            {
                keyboardController?.hide()
                onBack()
            },
            {
                if (textFieldValue.text.isNotEmpty()) {
                    label?.let {
                        keyboardController?.hide()
                        onLabel(it)
                    }
                }
            }
        )
    }

    LaunchedEffect(Unit) {
        // Selecting the keyboard header focuses the field and shows the keyboard; any other header
        // hides it.
        snapshotFlow { headerState.value }
            .onEach { mode ->
                if (mode.isKeyboard()) {
                    focusRequester.requestFocus()
                    keyboardController?.show()
                } else {
                    keyboardController?.hide()
                }
            }
            .launchIn(this)
    }

    val isImeVisible = WindowInsets.isImeVisible()
    // Wraps the current visibility in a lambda. rememberUpdatedState then lets the long-running
    // loop below read the newest value without restarting.
    val imeVisibleGetterState by remember(isImeVisible) {
        derivedStateOf { { isImeVisible } }
    }
    val imeVisibleGetter by rememberUpdatedState(imeVisibleGetterState)
    // keeps the keyboard open while the keyboard header is selected
    LaunchedEffect(Unit) {
        // Short wait before the first check.
        delay(10)
        while (isActive) {
            // Every 50 ms, if the keyboard header is selected but the keyboard is not visible,
            // asks the controller to show it again. The loop ends when the composition leaves.
            if (headerState.value.isKeyboard() && !imeVisibleGetter()) {
                Log.d("focus", "getter() ${imeVisibleGetter()} $isImeVisible")
                keyboardController?.show()
            }
            delay(50L)
        }
    }
}

/**
 * Shows FontSizeSlider once startDelayMillis has passed after entering composition. It slides in
 * from below by its own height and slides out the same way.
 */
@Composable
private fun AnimatedFontSizeSlider(
    textSizeState: MutableState<Float>,
    startDelayMillis: Long = 1000L
) {
    val showFontSizeSliderState = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        delay(startDelayMillis)
        showFontSizeSliderState.value = true
    }
    AnimatedVisibility(
        visible = showFontSizeSliderState.value,
        enter = slideInVertically { it },
        exit = slideOutVertically { it }
    ) {
        FontSizeSlider(textSizeState)
    }
}

/**
 * Slider from 10 to 256 in steps of 1, bound directly to textSizeState. The bold caption below it
 * is the localized font_size string with the size truncated to an integer.
 */
@Composable
fun FontSizeSlider(
    textSizeState: MutableState<Float>
) {
    Column {
        GoodSlider(Modifier, 10f, 256f, 1f, textSizeState.value) { textSizeState.value = it }
        Spacer(Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.font_size, textSizeState.value.toInt()),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = MaterialTheme.colors.onBackground,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(6.dp))
    }
}

/**
 * Converts dp to pixels with the system display metrics, not the composition's LocalDensity. At a
 * system density of 2.75, 32 becomes 88.
 */
private fun Number.getToPx(): Float =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )

/**
 * Shows a button at the top center of the enclosing Box only while getImageFromClipBoard yields a
 * Uri. The button has a 40 dp thumbnail of the image, and a click passes that Uri on.
 */
@Composable
fun BoxScope.ClipBoardButton(onPasteClicked: (Uri) -> Unit) {
    val imageFromClipBoard by getImageFromClipBoard()
    imageFromClipBoard?.let { uri ->
        Button(
            onClick = { onPasteClicked(uri) },
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 20.dp),
            elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Gray.copy(alpha = 0.6f)),
            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 3.dp)
        ) {
            Image(
                painter = rememberAsyncImagePainter(uri),
                contentDescription = "",
                modifier = Modifier.size(40.dp)
            )
            Text("Image", modifier = Modifier.padding(start = 6.dp))
        }
    }
}

/**
 * Turns a distance and an angle in degrees, measured from the positive x axis, into x and y
 * offsets. Distance 10 at 45 degrees gives about (7.07, 7.07), and at 180 degrees about (-10, 0).
 * A result equal to Offset.Unspecified is replaced by a zero offset.
 */
fun calculateShadowOffset(distance: Float, angle: Float): Offset {
    val angleInRadians = Math.toRadians(angle.toDouble())
    val offsetX = (distance * cos(angleInRadians)).toFloat()
    val offsetY = (distance * sin(angleInRadians)).toFloat()
    val offset = Offset(offsetX, offsetY)
    return if (offset == Offset.Unspecified)
        Offset(0f, 0f)
    else offset
}
