/*
 * Lets the user set, replace or clear a label's mask image. The caller's picker returns a content
 * Uri. copyMask copies it on the IO dispatcher into a new file under the app's masks folder. The
 * file's absolute path then goes to onMaskChanged. The preview and the remove button appear only
 * while a path is set, and removing reports an empty string.
 */
package com.garlero.elementsedit.mask

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The image a label's letters are filled with ([maskUrl], a file path; empty for none): its
 * picture, a button to pick another and one to drop it. A picked image is copied into the app's
 * files, so the label keeps it.
 */
@Composable
fun MaskControl(
    modifier: Modifier = Modifier,
    maskUrl: String,
    onMaskChanged: (String) -> Unit,
    pickImageWithPermissionCheck: ((Uri) -> Unit) -> Unit,
) {
    val context = LocalContext.current
    // The scope is tied to this composable. A copy still running when the composable leaves the
    // composition is cancelled and reports nothing.
    val scope = rememberCoroutineScope()
    Row(modifier, horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
        if (maskUrl.isNotEmpty()) {
            AsyncImage(
                model = File(maskUrl),
                contentDescription = "mask",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(8.dp))
            )
        }
        // The picker is the caller's. It runs the callback with the chosen Uri.
        TextButton(onClick = {
            pickImageWithPermissionCheck { uri ->
                scope.launch {
                    // A failed copy gives null, and the current mask stays.
                    copyMask(context, uri)?.let { onMaskChanged(it.absolutePath) }
                }
            }
        }) {
            Text(stringResource(com.ixnerex.localize.R.string.mask_pick), color = MaterialTheme.colors.primary)
        }
        if (maskUrl.isNotEmpty()) {
            // Clearing reports an empty path. That path hides the preview and this button again.
            TextButton(onClick = { onMaskChanged("") }) {
                Text(stringResource(com.ixnerex.localize.R.string.mask_remove), color = MaterialTheme.colors.onBackground)
            }
        }
    }
}

private suspend fun copyMask(context: Context, uri: Uri): File? = withContext(Dispatchers.IO) {
    // mkdirs creates the folder the first time and leaves an existing one as it is.
    val dir = File(context.filesDir, "masks").apply { mkdirs() }
    // Each file is named by the current time in milliseconds. Every pick therefore gets a new
    // path, even when the same image is picked again.
    val file = File(dir, "mask_${System.currentTimeMillis()}")
    // Any failure gives null instead of throwing. That includes a null stream from the resolver,
    // which the !! turns into an exception, and any I/O error during the copy.
    runCatching {
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file
    }.getOrNull()
}
