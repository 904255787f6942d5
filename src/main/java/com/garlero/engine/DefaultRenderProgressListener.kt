// Stand-in for the renderer's progress listener (the renderer is not rebuilt here): told the
// progress 0..1 of a render and when it was stopped.
package com.garlero.engine

open class DefaultRenderProgressListener {
    open fun onRenderProgress(progress: Float) {}
    open fun onInterrupt() {}
}
