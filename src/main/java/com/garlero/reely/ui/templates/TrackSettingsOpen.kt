/*
 * Records an open_settings event, but only when enabled is true.
 */
package com.garlero.reely.ui.templates

import com.ixnerex.commonandroid.events.EventTracker

internal fun trackSettingsOpen(enabled: Boolean) {
    if (enabled) {
        EventTracker.trackEvent("open_settings")
    }
}
