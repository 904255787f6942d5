package com.garlero.rolly.designsystem.components

/** The tone of voice offered by the spinner. */
enum class VoiceType { CASUAL }
