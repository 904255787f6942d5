/*
 * Click handler for one font. It records the font as used in the view model before passing the
 * font to the selection callback.
 */
package com.garlero.textedit

import com.ixnerex.fontly.FontsVM
import com.ixnerex.fontly.core.entity.FontEntity

internal class FontSelectedAction(
    private val fontVM: FontsVM,
    private val item: FontEntity,
    private val onFontSelected: (FontEntity) -> Unit
) : () -> Unit {
    override fun invoke() {
        // mark font as used
        fontVM.fontUsed(item.id)
        // process click
        onFontSelected(item)
    }
}
