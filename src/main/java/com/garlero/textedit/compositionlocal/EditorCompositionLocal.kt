package com.garlero.textedit.compositionlocal

import androidx.compose.runtime.compositionLocalOf

// Local CompositionLocal for text editor colors
val LocalTextEditorColors = compositionLocalOf { TextEditorColors() }
