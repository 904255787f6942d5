package com.garlero.staticsticker.core.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.garlero.engine.scene.ElementColorModel
import com.ixnerex.templateui.OfflineStatus
import com.ixnerex.templateui.TemplateItemUIData

/** A sticker category of the stickers server; [isFavourite] is the user's star. */
@Entity
data class StickerCategoryEntity(
    @PrimaryKey val id: Int,
    val title: String,
    val previewUrl: String,
    /** The preview fills the tile instead of its width. */
    val fullThumb: Boolean,
    /** The category's place in the server's list. */
    val position: Int,
    val isFavourite: Boolean = false,
)

fun StickerCategoryEntity.toTemplateItemUIData() = TemplateItemUIData(
    id = id,
    title = title,
    centerImgUrl = previewUrl,
    starred = isFavourite,
    fullThumb = fullThumb,
    offlineStatus = OfflineStatus.DOWNLOADED
)

/**
 * A sticker of a category. [colorModel] is not stored: it is the tint the sticker list gives a
 * picked sticker, which the callers read as [tintColor].
 */
@Entity
data class StickerEntity(
    @PrimaryKey val id: Int,
    val categoryId: Int,
    val imageUrl: String,
    val thumbnailImageUrl: String,
    /** The sticker's place in its category. */
    val position: Int,
    val lastUsed: Long = 0,
    @Ignore val colorModel: ElementColorModel? = null,
) {
    val tintColor: ElementColorModel? get() = colorModel
}
