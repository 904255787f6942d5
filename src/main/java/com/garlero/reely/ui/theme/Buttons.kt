/*
 * Pill-shaped buttons with bold white 15sp text: a gradient button built from a clickable Box with
 * a free content slot, an overload that fills that slot with text between optional icons, and a
 * dark variant built on the material Button. The text overload only arranges its row and hands
 * modifier and onClick straight to the slot version. Icons are drawable resource ids, and a null
 * id leaves that icon out along with its padding.
 */
package com.garlero.reely.ui.theme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garlero.reely.ui.reelyGradientBackground

@Composable
fun ReelyGradientButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit
) {
    // Clip runs before the background and clickable, so the gradient and the press indication are
    // cut to the rounded shape; a 48dp corner radius on a 48dp height makes both ends fully round.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(48.dp))
            .height(48.dp)
            .reelyGradientBackground(80f)
            .clickable {
                onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

@Composable
fun ReelyGradientButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    text: String = "",
    startIcon: Int? = null,
    endIcon: Int? = null
) {
    // Modifier and onClick are passed by position, so this call depends on the slot overload
    // keeping that parameter order.
    ReelyGradientButton(modifier, onClick) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 10dp end padding exists only when the icon does, so text with no icons is
            // centered with no offset.
            startIcon?.also {
                Icon(
                    painter = painterResource(it),
                    contentDescription = "icon",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(end = 10.dp),
                    tint = Color.White
                )
            }
            Text(
                text = text,
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // Mirrors the start icon, with the padding on the side facing the text.
            endIcon?.also {
                Icon(
                    painter = painterResource(it),
                    contentDescription = "icon",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 10.dp),
                    tint = Color.White
                )
            }
        }
    }
}

@Composable
fun ReelyDarkButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    text: String = "",
    icon: Int? = null
) {
    // contentPadding replaces the Button default, leaving only 16dp at the sides, while the fixed
    // 48dp height sets the vertical size.
    Button(
        onClick = onClick,
        modifier = modifier
            .height(48.dp),
        shape = RoundedCornerShape(48.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = dark2,
            contentColor = Color.White
        ),
        contentPadding = PaddingValues(horizontal = 16.dp),
    ) {
        // This variant has one leading icon; Button's content row lays it out beside the text.
        icon?.also {
            Icon(
                painter = painterResource(it),
                contentDescription = "icon",
                modifier = Modifier.padding(end = 10.dp),
                tint = Color.White
            )
        }
        Text(
            text = text,
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Preview
@Composable
fun InstaButton() {
    ReelyTheme {

    }
}

@Preview
@Composable
fun DarkButtonPreview() {
    ReelyTheme {

    }
}
