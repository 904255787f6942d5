package com.garlero.reely.beats

/** Hears each beat BeatsDetector finds, in time order; [time] in ms. */
interface BeatDetectListener {
    fun onBeatDetected(time: Float, confidence: Float)
}
