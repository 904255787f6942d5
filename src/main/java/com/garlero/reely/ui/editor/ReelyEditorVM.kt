package com.garlero.reely.ui.editor

/**
 * Milliseconds against a duration in seconds: 1500 with 3f gives 0.5.
 */
fun Long.progress(totalDuration: Float) = this / 1000f / totalDuration

fun Long.progress(durationMillis: Long) = this.toFloat() / durationMillis

/**
 * Seconds to milliseconds, truncated: 1.2345f gives 1234.
 */
fun Float.inMillis(): Long = (this * 1000).toLong()
