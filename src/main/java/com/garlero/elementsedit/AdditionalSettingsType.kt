package com.garlero.elementsedit

/**
 * The settings strip shown above the tool buttons for the selected element.
 */
enum class AdditionalSettingsType {
    NONE, COLOR, OPACITY, CLIP, BEND, BRUSH, MASK, DURATION;

    /**
     * [type], or NONE when [type] is already open (a tool button toggles its strip).
     */
    fun switch(type: AdditionalSettingsType) = if (this == type) NONE else type
}
