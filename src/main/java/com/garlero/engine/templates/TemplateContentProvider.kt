package com.garlero.engine.templates

/**
 * service that provide application specific content provider for serialized stage
 */
interface TemplateContentProvider {

    /**
     * Suspending, so callers need a coroutine.
     */
    suspend fun provideFontIdByPath(path: String): Int
}
