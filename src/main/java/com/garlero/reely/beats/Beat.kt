package com.garlero.reely.beats

/** A beat at [time] ms; [confidence] 0..1 is its strength against the song's strongest. */
data class Beat(val time: Float, val confidence: Float)
