package com.garlero.reely.ui.editor

import android.util.Log
import androidx.core.os.bundleOf
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.ui.compose.MusicChooser
import com.garlero.reely.ui.editor.music.MusicEditBottomPanel
import com.ixnerex.commonandroid.events.EventTracker
import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetData
import com.ixnerex.commonandroid.ui.bottomsheet.m2.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Opens the music edit sheet for each emitted song, with callbacks tied to that song.
 */
internal class EditorSongFlowCollector(
    private val scope: CoroutineScope,
    private val editVM: ReelyEditorVM,
    private val bottomSheetData: BottomSheetData,
    private val musicChooser: MusicChooser
) : FlowCollector<SongEntity> {
    override suspend fun emit(value: SongEntity) {
        Log.d("ReelyEditorScreen", "ReelyEditorScreen() receiveAsFlow called $value")
        // emit returns right after launching, so the upstream flow never waits on the sheet.
        scope.launch {
            // A trim ending at 100 is passed on as no trim
            val trim = editVM.songTrimValues.value.let {
                // Index 1 is the end, so a trim like [20, 100] is also dropped despite its start.
                if (it[1] == 100f) null else it
            }
            Log.d("ReelyEditorScreen", "trim is $trim")
            bottomSheetData.show {
                MusicEditBottomPanel(
                    songEntity = value,
                    songSourceProvider = editVM::getFileForSongId,
                    trim = trim,
                    onDone = {
                        scope.launch {
                            EditorSheetDismiss(bottomSheetData)
                        }
                    },
                    onDelete = {
                        editVM.setCurrentSong(null, true)
                        scope.launch {
                            EditorSheetSelect(bottomSheetData)
                        }
                    },
                    onEdit = {
                        musicChooser.selectMusic { params ->
                            EventTracker.trackEvent(
                                "import_audio",
                                bundleOf("duration" to params.length)
                            )
                            // trySend does not suspend; if the channel cannot take the params,
                            // they are dropped.
                            editVM.showEditMusicChannel.trySend(params)
                        }
                    },
                    { applied, trimValues, newTrim ->
                        scope.launch {
                            // Applies trim to the song this sheet was opened with, not the current
                            // one.
                            EditorTrimApply(applied, trimValues, editVM, value, newTrim, bottomSheetData)
                        }
                    }
                )
            }
        }
    }
}
