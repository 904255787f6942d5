/*
 * Remembers a value like rememberSaveable, but backed by the shared registry instead of saved
 * instance state. On first composition, or whenever inputs change, it asks the registry for an
 * entry under the key, restores it through the saver, and otherwise calls init. It then registers
 * a provider that saves the latest value with the latest saver. When the effect is disposed, it
 * asks the registry to save before unregistering the provider.
 */
package com.ixnerex.commonandroid.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.autoSaver

internal val registry = MyRegistry()
@Composable
fun <T: Any> rememberSaveableAcrossLaunch(
    vararg inputs: Any?,
    saver: Saver<T, out Any> = autoSaver(),
    key: String? = null,
    init: () -> T
):T{
    // A null or empty key falls back to this call site's composite key hash, converted to a
    // string.
    val finalKey = if(key==null || key=="") currentCompositeKeyHash.toString() else key

    val value = remember(*inputs) {
        @Suppress("UNCHECKED_CAST")
        val restored: T? = (saver as Saver<T, Any>).let{
            registry.consumeRestored(finalKey)?.let { restored ->
                it.restore(restored)
            }
        }
        // init runs only when the registry returns nothing for the key or the saver's restore
        // returns null.
        restored ?: init()
    }
    // Holding saver and value as updated state lets the registered provider read the newest ones
    // without re-registering on every recomposition.
    val saverState = rememberUpdatedState(saver)
    val valueState = rememberUpdatedState(value)


    // The effect restarts when finalKey changes, so the provider is unregistered under the old key
    // and registered again under the new one.
    DisposableEffect(registry, finalKey, effect = remember(saverState, valueState, finalKey) {{
        val entry = registry.registerProvider(finalKey) {
            // The registry's canBeSaved is used as the SaverScope check for whatever the saver
            // produces.
            with(saverState.value) { SaverScope { registry.canBeSaved(it) }.save(valueState.value) }
        }
        object : DisposableEffectResult {
            override fun dispose() {
                // persist the current value before the provider is removed
                registry.performSave()
                entry.unregister()
            }
        }
    }})
    return value
}
