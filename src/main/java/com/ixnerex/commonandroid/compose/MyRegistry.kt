package com.ixnerex.commonandroid.compose

/**
 * Values kept for [rememberSaveableAcrossLaunch] while the process lives: providers registered
 * under keys are asked for their values by [performSave]; a later composition under the same key
 * takes its value back once with [consumeRestored].
 */
class MyRegistry {
    fun interface Entry {
        fun unregister()
    }

    private val saved = mutableMapOf<String, Any?>()
    private val providers = mutableMapOf<String, MutableList<() -> Any?>>()

    @Synchronized
    fun consumeRestored(key: String): Any? = saved.remove(key)

    @Synchronized
    fun registerProvider(key: String, provider: () -> Any?): Entry {
        providers.getOrPut(key) { mutableListOf() }.add(provider)
        return Entry {
            synchronized(this) {
                providers[key]?.let {
                    it.remove(provider)
                    if (it.isEmpty()) providers.remove(key)
                }
            }
        }
    }

    /** Values stay in memory, so anything can be kept. */
    fun canBeSaved(value: Any): Boolean = true

    @Synchronized
    fun performSave() {
        providers.forEach { (key, list) -> list.lastOrNull()?.let { saved[key] = it() } }
    }
}
