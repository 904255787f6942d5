// Stand-in for the renderer's encoder settings (the renderer is not rebuilt here).
package com.garlero.engine.codec

data class CodecConfig(
    val fps: Int = 30,
    val bitRate: Int = 8_000_000,
    val iFrameIntervalSec: Int = 1
)
