/*
 * Content-type function that ignores the font and always returns null.
 */
package com.garlero.textedit

import com.ixnerex.fontly.core.entity.FontEntity

internal object NoContentType : (FontEntity) -> Nothing? {
    override fun invoke(font: FontEntity): Nothing? = null
}
