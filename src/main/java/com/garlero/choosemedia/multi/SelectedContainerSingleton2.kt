package com.garlero.choosemedia.multi

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview
private fun Preview2() {
    // Shows the forward arrow on its own; screen readers announce contentDescription.
    Icon(Icons.Default.ArrowForward, contentDescription = "Localized description")
}
