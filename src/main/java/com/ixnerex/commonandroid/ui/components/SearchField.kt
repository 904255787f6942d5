/*
 * Renders a rounded, single-line text field with no underline that writes every keystroke straight
 * into a caller-owned MutableState, so whoever holds that state sees the query as it is typed. A
 * clear button appears only while there is text. The keyboard's search key only hides the
 * keyboard, since the query is already live.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.ixnerex.commonandroid.R

/** A one-line search box that edits [state]; the cross clears it. */
@Composable
fun SearchField(state: MutableState<String>, modifier: Modifier = Modifier) {
    // May be null when no software keyboard controller is available, hence the safe call when
    // hiding it.
    val keyboard = LocalSoftwareKeyboardController.current
    // Transparent focused and unfocused indicator colours remove the default underline, leaving
    // only the rounded, surface-coloured shape.
    TextField(
        value = state.value,
        onValueChange = { state.value = it },
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        placeholder = { Text(stringResource(R.string.search_hint)) },
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
        trailingIcon = {
            if (state.value.isNotEmpty()) {
                // Setting the state to empty also removes this button on the next recomposition,
                // because the trailing icon is only composed for non-empty text.
                IconButton(onClick = { state.value = "" }) {
                    Icon(Icons.Filled.Close, contentDescription = "clear")
                }
            }
        },
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { keyboard?.hide() }),
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = MaterialTheme.colors.surface,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
        )
    )
}
