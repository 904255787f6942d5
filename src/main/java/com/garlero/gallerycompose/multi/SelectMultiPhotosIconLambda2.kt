/*
 * A second composable object, with the same body, that draws the filled Done icon when invoked.
 */
package com.garlero.gallerycompose.multi

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable

/** Done icon content. */
internal object SelectMultiPhotosIconLambda2 {
    @Composable
    operator fun invoke() {
        // Accessibility services read this hard-coded description text as it stands.
        Icon(
            imageVector = Icons.Filled.Done,
            contentDescription = "Localized description"
        )
    }
}
