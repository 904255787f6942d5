/*
 * Builds system picker intents for the device's media and reads back the chosen items. pickIntent
 * sets the MIME type from the mode; for ALL it uses a wildcard type narrowed to images and videos
 * with EXTRA_MIME_TYPES. Each contract asks its mode provider when the intent is created, so the
 * mode current at launch is used.
 */
package com.garlero.gallerycompose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

private fun pickIntent(mode: SelectGalleryMediaMode): Intent =
    Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).apply {
        when (mode) {
            SelectGalleryMediaMode.IMAGE -> type = "image/*"
            SelectGalleryMediaMode.VIDEO -> type = "video/*"
            SelectGalleryMediaMode.ALL -> {
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
            }
        }
    }

/** The system picker for one picture or video of the kinds [modeProvider] gives; the input is unused. */
class OpenPhotoVideo(private val modeProvider: () -> SelectGalleryMediaMode) : ActivityResultContract<String, Uri?>() {
    override fun createIntent(context: Context, input: String): Intent = pickIntent(modeProvider())

    /**
     * Any result other than OK, or a missing intent, gives null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        intent.takeIf { resultCode == Activity.RESULT_OK }?.data
}

/** The system picker for several pictures or videos. */
class OpenMultiplePhotosVideos(private val modeProvider: () -> SelectGalleryMediaMode) :
    ActivityResultContract<String, List<Uri>>() {
    /**
     * Same picker as for one item, with multiple selection allowed.
     */
    override fun createIntent(context: Context, input: String): Intent =
        pickIntent(modeProvider()).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
        if (resultCode != Activity.RESULT_OK || intent == null) return emptyList()
        // A single pick may come only in data without clipData, so that is the fallback; neither
        // gives an empty list.
        val clip = intent.clipData ?: return listOfNotNull(intent.data)
        return (0 until clip.itemCount).map { clip.getItemAt(it).uri }
    }
}
