/*
 * Holds count selection slots in a Compose snapshot list, with chosen uris packed at the front and
 * Uri.EMPTY after them; remove and chooseUri shift later items left and pad the end, so the
 * packing and the length stay fixed.
 */
package com.garlero.gallerycompose.multi

import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

class MultiPhotosWrapper(val count: Int) {
    val list: SnapshotStateList<DataItemWrapper> = mutableStateListOf<DataItemWrapper>().apply {
        for (i in 0 until count) {
            this.add(DataItemWrapper(Uri.EMPTY))
        }
    }

    // Number of slots holding a real uri.
    private val selectedCountState: State<Int> = derivedStateOf {
        list.count { it.uri != Uri.EMPTY }
    }

    val selectedCount: Int by selectedCountState

    internal fun indexOf(uri: Uri): Int {
        for ((i, item) in list.withIndex()) {
            if (item.uri == uri) {
                return i
            }
        }
        return -1
    }

    internal fun remove(uri: Uri) {
        val index = indexOf(uri)
        if (index != -1) {
            // Appending an empty slot after the removal keeps the list at count entries and the
            // chosen uris contiguous, which chooseUri relies on.
            list.removeAt(index)
            list.add(DataItemWrapper(Uri.EMPTY))
        }
    }

    // Deselects an already chosen uri; otherwise fills the next free slot, or drops the oldest when full.
    internal fun chooseUri(uri: Uri, isVideo: Boolean) {
        val index = indexOf(uri)
        if (index != -1) {
            list.removeAt(index)
            list.add(DataItemWrapper(Uri.EMPTY))
        } else if (selectedCount < count) {
            // Because chosen uris are contiguous, selectedCount is the first free index: with
            // count 3 and [a, b, EMPTY], the new uri goes to index 2.
            if (list[selectedCount].uri == Uri.EMPTY) {
                list[selectedCount] =
                    DataItemWrapper(uri, isVideo)
            }
        } else {
            // A full list drops its oldest entry: [a, b, c] plus d gives [b, c, d].
            list.removeAt(0)
            list.add(DataItemWrapper(uri, isVideo))
        }
    }
}
