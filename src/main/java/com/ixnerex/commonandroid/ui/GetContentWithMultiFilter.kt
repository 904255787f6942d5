package com.ixnerex.commonandroid.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/**
 * Picks one file whose type is any of the MIME types in the input, separated by ";"
 * (e.g. "audio/mpeg;video/ *" without the space). The result is the file's Uri, or null if cancelled.
 */
class GetContentWithMultiFilter : ActivityResultContract<String, Uri?>() {
    override fun createIntent(context: Context, input: String): Intent {
        val types = input.split(";").map { it.trim() }.filter { it.isNotEmpty() }
        return Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (types.size == 1) types[0] else "*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray())
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        intent.takeIf { resultCode == android.app.Activity.RESULT_OK }?.data
}
