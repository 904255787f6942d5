package com.garlero.resultshare

import java.io.File

/** A finished render: the file, its watermarked copy for free users, and an error message. */
data class RenderResultResource(
    val type: Type,
    val file: File,
    val freeVersionFile: File? = null,
    val errorMsg: String = "",
) {
    enum class Type {
        IMAGE, GIF, VIDEO;

        fun mimeType(): String = when (this) {
            IMAGE -> "image/png"
            GIF -> "image/gif"
            VIDEO -> "video/mp4"
        }
    }
}
