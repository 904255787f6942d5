/*
 * A stateless single-line search field: the caller owns the TextFieldValue and gets every edit
 * through onValueChange, including the clear action. The field has a white fill, black text, no
 * underline and a thin rounded border in the theme's onPrimaryContainer colour. A close icon shows
 * only while there is text. The keyboard's Search key only hides the keyboard and sends no search
 * event of its own.
 */
package com.garlero.rolly.designsystem

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garlero.resources.R

@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    searchHint: String,
) {
    // May be null when no keyboard controller is available; the safe call in onSearch then does
    // nothing.
    val controller = LocalSoftwareKeyboardController.current
    // The indicator colours are transparent, so the border modifier draws the only outline; it
    // uses the same 6dp shape as the field, so their corners line up.
    val colors = TextFieldDefaults.colors(
        focusedTextColor = Color.Black,
        unfocusedTextColor = Color.Black,
        focusedContainerColor = Color.White,
        unfocusedContainerColor = Color.White,
        cursorColor = MaterialTheme.colorScheme.primary,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent
    )
    // Input text and placeholder share this style, so the hint looks like typed text.
    val textStyle = MaterialTheme.typography.headlineMedium.copy(
        fontSize = 17.sp,
        fontWeight = FontWeight.Medium
    )
    // The caller's modifier comes first in the chain, so padding it adds (16dp in the preview)
    // sits outside the border.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .border(
                1.dp,
                MaterialTheme.colorScheme.onPrimaryContainer,
                RoundedCornerShape(6.dp)
            ),
        textStyle = textStyle,
        placeholder = {
            Text(
                searchHint,
                style = textStyle
            )
        },
        leadingIcon = {
            Icon(
                painter = painterResource(id = R.drawable.ic_search),
                contentDescription = "",
                tint = Color.Black,
            )
        },
        trailingIcon = {
            // Clear button, shown only while there is a query
            if (value.text.isNotEmpty()) Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = "",
                tint = Color.Black,
                modifier =
                Modifier.padding(start = 19.dp, end = 19.dp)
                    .clickable {
                        // The field only empties once the parent stores this value; the empty text
                        // then hides this icon again.
                        onValueChange(TextFieldValue(""))
                    },
            )
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(
            onSearch = {
                controller?.hide()
            }
        ),
        singleLine = true,
        shape = RoundedCornerShape(6.dp),
        colors = colors,
    )
}

/**
 * Shows the field with an empty value, so the placeholder appears and the clear icon does not.
 */
@PreviewPixel
@Composable
private fun SearchBarPreview() {
    SearchBar(
        modifier = Modifier.padding(16.dp),
        value = TextFieldValue(""),
        onValueChange = {},
        searchHint = "hint",
    )
}
