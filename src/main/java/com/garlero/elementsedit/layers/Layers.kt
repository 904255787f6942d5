/*
 * Shows the stage's elements as layers. LayersButton puts a count badge on the layers icon.
 * FontlyLayersDialog lists the given elements in a dropdown, and each row draws its element
 * through LayerPicture. LayerPicture fits the element's transformed bounds into a small canvas and
 * calls the element's own draw. Picking a row reports that element and then dismisses the menu.
 */
package com.garlero.elementsedit.layers

import android.graphics.RectF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Layers
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.text.StageLabel
import kotlin.math.min

/**
 * The layers icon with the number of elements on the stage.
 */
@Composable
fun LayersButton(modifier: Modifier = Modifier, count: Int) {
    // The badge is aligned to the icon's top end and pushed 6 dp out and up, so it overlaps the
    // icon's corner.
    Box(modifier.padding(8.dp)) {
        Icon(Icons.Filled.Layers, contentDescription = "layers", tint = MaterialTheme.colors.onBackground)
        Text(
            count.toString(),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = 6.dp, y = (-6).dp)
                .background(MaterialTheme.colors.primary, CircleShape)
                .padding(horizontal = 4.dp),
            color = MaterialTheme.colors.onPrimary,
            fontSize = 10.sp
        )
    }
}

/**
 * The stage's elements, the top one first, each with a small picture of it (a label by its text);
 * picking one hands it to [onSelect] and closes the menu.
 */
@Composable
fun FontlyLayersDialog(
    modifier: Modifier = Modifier,
    show: Boolean,
    onDismiss: () -> Unit,
    layers: List<StageElement>,
    onSelect: (StageElement) -> Unit,
) {
    DropdownMenu(expanded = show, onDismissRequest = onDismiss, modifier = modifier) {
        // asReversed walks the list from its end without copying it, so the list's last element
        // becomes the first item.
        layers.asReversed().forEach { element ->
            DropdownMenuItem(onClick = {
                onSelect(element)
                onDismiss()
            }) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    LayerPicture(element)
                    Spacer(Modifier.width(12.dp))
                    // Only labels get text, with line breaks turned into spaces to keep the row on
                    // one line. Other elements show empty text beside their picture.
                    Text(
                        (element as? StageLabel)?.text?.replace('\n', ' ') ?: "",
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/**
 * The element as the stage shows it, scaled into a 40 dp square.
 */
@Composable
private fun LayerPicture(element: StageElement) {
    Canvas(Modifier.size(40.dp)) {
        // The bounds start in the element's own coordinates. Mapping them through its matrix gives
        // the axis-aligned box the element covers on the stage.
        val bounds = RectF()
        element.getBounds(bounds)
        element.getTransformationMatrix().mapRect(bounds)
        // An empty rect would make the scale below divide by zero, so nothing is drawn in that
        // case.
        if (bounds.isEmpty) return@Canvas
        // Scales so the larger side fits. For a 120 px canvas and bounds of 300 by 150, k =
        // min(0.4, 0.8) = 0.4, which gives a 120 by 60 picture.
        val k = min(size.width / bounds.width(), size.height / bounds.height())
        drawIntoCanvas { canvas ->
            val c = canvas.nativeCanvas
            // Saves the canvas and later restores to this count, so the three transforms do not
            // reach the rest of the Compose drawing.
            val count = c.save()
            // Points pass through these steps in reverse order. First the bounds' top-left moves
            // to the origin, then everything is scaled by k, then the result is centred. In the
            // example, the 60 px tall picture moves down by 30 px.
            c.translate((size.width - bounds.width() * k) / 2, (size.height - bounds.height() * k) / 2)
            c.scale(k, k)
            c.translate(-bounds.left, -bounds.top)
            // The element is drawn as at time 0.
            element.draw(c, 0L)
            c.restoreToCount(count)
        }
    }
}
