package com.garlero.choosemedia.multi

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview(widthDp = 400)
private fun PreviewContainer() {
    Surface {
        // Five empty slots, so the container previews with nothing selected.
        SelectedContainer(
            items = MultiItemsWrapper(count = 5),
            onToCollage = {}
        )
    }
}
