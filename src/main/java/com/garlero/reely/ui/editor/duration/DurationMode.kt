/*
 * Enumerates the two duration modes, with FREEDOM first and FRAME second.
 */
package com.garlero.reely.ui.editor.duration

enum class DurationMode {
    FREEDOM,
    FRAME
}
