package com.garlero.reely.ui.editor.music

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garlero.music.core.entity.SongEntity
import com.garlero.reely.R
import com.garlero.reely.ui.components.ReelyButton
import com.garlero.reely.ui.components.ReelyOutlinedButton
import com.garlero.reely.ui.theme.ReelyTheme
import com.ixnerex.localize.R as localizeR

@Composable
@Suppress("UnusedPrivateProperty")
fun AddMusicButton(
  songEntity: State<SongEntity?>,
  onClick: () -> Unit = {}
) {
  // Reading songEntity.value here makes the composable recompose and switch branches whenever the
  // song is set or cleared.
  when {
    songEntity.value != null -> {
      ReelyOutlinedButton(Modifier.fillMaxHeight(), onClick = onClick) {
        val musicTitle = remember {
          // Recomputed whenever songEntity.value changes; for title "Song" and artist "Band" it
          // yields "Song - Band", and null when no song is set.
          derivedStateOf {
            songEntity.value?.run {
              "${title} - $artist"
            }
          }
        }

        Icon(
          painter = painterResource(R.drawable.ic_music),
          contentDescription = "duration icon",
        )
        Spacer(Modifier.width(10.dp))

        // Falls back to the add-music label if the derived title is null.
        Text(
          text = musicTitle.value ?: stringResource(localizeR.string.reely_add_music),
          fontSize = 15.sp,
          fontWeight = FontWeight.Bold,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
        )
      }
    }

    else -> {
      ReelyButton(Modifier.fillMaxHeight(), onClick = onClick) {
        Row {
          Icon(
            painter = painterResource(R.drawable.ic_music),
            contentDescription = "duration icon",
          )
          Spacer(Modifier.width(10.dp))
          // With softWrap false the label stays on one line, and overflow ellipsizes it instead of
          // breaking it.
          Text(
            text = stringResource(localizeR.string.reely_add_music),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
          )
        }
      }
    }
  }
}

@Composable
fun AddMusicButtonPreview() {
  ReelyTheme {
    // A null state renders the filled add-music branch.
    AddMusicButton(mutableStateOf(null))
  }
}
