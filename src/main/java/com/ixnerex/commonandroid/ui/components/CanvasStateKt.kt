/*
 * Keeps one CanvasState instance alive across recompositions of the calling composable.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberCanvasState(): CanvasState = remember { CanvasState() }
