package com.ixnerex.commonandroid.ui.bottomsheet.m2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One modal bottom sheet shared by the screens of an activity: [show] puts content into it and
 * opens it, [BottomSheetLayout] draws it, [clear] empties it once it is hidden.
 */
@OptIn(ExperimentalMaterialApi::class)
class BottomSheetData(val modalBottomSheetState: ModalBottomSheetState) {
    private var title by mutableStateOf<String?>(null)
    private var content by mutableStateOf<(@Composable () -> Unit)?>(null)

    internal fun set(title: String?, content: @Composable () -> Unit) {
        this.title = title
        this.content = content
    }

    fun clear() {
        title = null
        content = null
    }

    @Composable
    fun Content() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
        ) {
            title?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(16.dp),
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // The sheet needs some content to measure, even while empty.
            content?.invoke() ?: Box(Modifier.size(1.dp))
        }
    }
}

val LocalBottomSheetData = staticCompositionLocalOf<BottomSheetData> {
    error("LocalBottomSheetData is not provided")
}

/** Puts [content] (under [title], if given) into the sheet and opens it. */
@OptIn(ExperimentalMaterialApi::class)
suspend fun BottomSheetData.show(title: String? = null, content: @Composable () -> Unit) {
    set(title, content)
    modalBottomSheetState.show()
}

/** The sheet itself, drawn over whatever lies below it in the same Box. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheetLayout(
    sheetContent: @Composable () -> Unit,
    sheetState: ModalBottomSheetState,
    modifier: Modifier = Modifier,
    scrimColor: Color = Color.Black.copy(alpha = 0.32f),
) {
    ModalBottomSheetLayout(
        sheetContent = { sheetContent() },
        modifier = modifier,
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetBackgroundColor = MaterialTheme.colors.surface,
        scrimColor = scrimColor,
    ) {}
}
