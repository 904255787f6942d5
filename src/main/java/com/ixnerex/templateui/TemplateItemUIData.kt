package com.ixnerex.templateui

/**
 * What one tile of a content grid (a font, a sticker category) shows: its id, title, images,
 * starred state and whether its content is on the device.
 */
data class TemplateItemUIData(
    val id: Int,
    val title: String = "",
    val centerImgUrl: String? = null,
    val backgroundImgUrl: String? = null,
    val starred: Boolean = false,
    /** The centre image fills the tile (Fit) rather than its width (FillWidth). */
    val fullThumb: Boolean = false,
    /** The content is downloaded before use, so the tile shows its offline state. */
    val downloadable: Boolean = false,
    val offlineStatus: OfflineStatus = OfflineStatus.NOT_DOWNLOADED,
) {
    fun thumbSizeFull() = fullThumb

    fun downloadSupported() = downloadable
}

/** Whether an item's file is on the device. */
enum class OfflineStatus {
    NOT_DOWNLOADED, DOWNLOADING, DOWNLOADED;

    fun downloading() = this == DOWNLOADING
}
