package com.garlero.choosemedia.multi

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import com.garlero.choosemedia.ui.MediaResource

class MultiItemsWrapper(val count: Int, val strictCount: Boolean = false) {

    companion object {
        val emptyKey: String = "null"
    }

    // Fixed-size list of slots; empty slots carry emptyKey
    val list = mutableStateListOf<MediaItemWrapper>().apply { for (i in 0 until count) add(MediaItemWrapper(emptyKey)) }

    /**
     * Filled slots always precede empty ones, so this also indexes the first free slot.
     */
    val selectedCount by derivedStateOf { list.count { it.key != emptyKey } }

    internal fun indexOf(key: String) = list.indexOfFirst { it.key == key }

    internal fun remove(key: String) {
        val index = list.indexOfFirst { it.key == key }
        if (index != -1) {
            // Removing, then appending an empty slot keeps size at count and filled slots first,
            // e.g. [a,b,c] minus a gives [b,c,empty].
            list.removeAt(index)
            list.add(MediaItemWrapper(emptyKey))
        }
    }

    // Toggles the item: removes it if already chosen, otherwise puts it into the first free slot.
    // Returns false only when all slots are taken.
    internal fun chooseItem(key: String, res: MediaResource): Boolean {
        val index = list.indexOfFirst { it.key == key }
        if (index != -1) {
            list.removeAt(index)
            list.add(MediaItemWrapper(emptyKey))
        } else {
            // All slots filled: the new key is rejected, list unchanged.
            if (selectedCount >= count) return false
            if (list[selectedCount].key == emptyKey)
                list[selectedCount] = MediaItemWrapper(key, res)
        }
        return true
    }
}
