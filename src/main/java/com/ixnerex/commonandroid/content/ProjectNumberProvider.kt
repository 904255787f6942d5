package com.ixnerex.commonandroid.content

import android.content.Context

/**
 * Numbers new projects 1, 2, 3... for their default names ("Project N"). The count is stored, so
 * numbering goes on across launches and is never reused.
 */
class ProjectNumberProvider(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @Synchronized
    fun getNewProjectNumber(): Int {
        val next = prefs.getInt(KEY, 0) + 1
        prefs.edit().putInt(KEY, next).apply()
        return next
    }

    private companion object {
        const val PREFS = "project_counter"
        const val KEY = "last_project_number"
    }
}
