/*
 * Key function that ignores its item and always returns null.
 */
package com.garlero.reely.ui.templates

object NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
