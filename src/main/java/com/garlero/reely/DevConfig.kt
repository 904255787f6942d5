package com.garlero.reely

object DevConfig {

    // Dev config stays off whatever the build flag says
    val useDevConfig = BuildConfig.useDevConfig && false
    /**
     * Fixed to false; nothing here reads purchase state.
     */
    val isPremiumUser = false
}
