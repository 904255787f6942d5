/*
 * Shows a single 36dp-high row of movie stats in the editor: a pill with the clip count, a pill
 * with the formatted total duration, then the add-music button. Values arrive as Compose State
 * holders and are read during composition, so the row recomposes when the clip list, duration or
 * song changes. The preview feeds it fixed sample states.
 */
package com.garlero.reely.ui.editor.maineditor

import android.net.Uri
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.garlero.music.core.entity.SongEntity
import com.garlero.reely.R
import com.garlero.reely.ui.editor.model.ReelyClip
import com.garlero.reely.ui.editor.music.AddMusicButton
import com.garlero.reely.ui.formatDuration
import com.garlero.reely.ui.theme.ReelyTheme

/**
 * Taking State holders instead of plain values means each .value read below subscribes this
 * composable to that state. onAddMusicClick is passed unchanged to AddMusicButton.
 */
@Composable
fun MovieParamsPanel(
    clipListState: State<List<ReelyClip>>,
    durationState: State<Float>,
    songEntity: State<SongEntity?>,
    onAddMusicClick: () -> Unit
) {
    // The outer row fixes the height at 36dp, and both pills use fillMaxHeight so they share that
    // height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(36.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ){
        // The border comes before the padding, so the outline encloses the 16dp inner padding. A
        // 32dp corner radius is more than half the 36dp height, so the ends draw fully round.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .border(1.dp, MaterialTheme.colors.surface, RoundedCornerShape(32.dp))
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ){
            Icon(painter = painterResource(id = R.drawable.ic_movie), contentDescription = "movie icon")
            Spacer(Modifier.width(10.dp))
            // Shows the size of the clip list, so a one-clip list shows "1". With no wrapping, one
            // line and an ellipsis, long text is cut off instead of growing the pill.
            Text(
                text = clipListState.value.size.toString(),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
        Spacer(Modifier.width(12.dp))
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .border(1.dp, MaterialTheme.colors.surface, RoundedCornerShape(32.dp))
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ){
            Icon(painter = painterResource(id = R.drawable.ic_duration), contentDescription = "duration icon")
            Spacer(Modifier.width(10.dp))
            // The remembered derivedStateOf reruns formatDuration only when durationState.value
            // changes, such as the preview's 3.4f.
            Text(
                text = remember{ derivedStateOf{ formatDuration(durationState.value) } }.value,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
        Spacer(Modifier.width(12.dp))
        // The song is passed as the State itself, so AddMusicButton reads it at its own level.
        AddMusicButton(songEntity = songEntity, onClick = onAddMusicClick)
    }
}

@Composable
@Preview
fun movieParamsPreview() {
    ReelyTheme() {
        // The trailing empty lambda fills onAddMusicClick with a no-op. The sample has one clip
        // with Uri.EMPTY, a total duration of 3.4f and no song.
        MovieParamsPanel(
            clipListState = remember { mutableStateOf(listOf(ReelyClip(uri = Uri.EMPTY, duration = 1f))) },
            durationState = remember{ mutableStateOf(3.4f) },
            songEntity = remember { mutableStateOf(null) },
        ){ }
    }
}//end fun
