/*
 * Copies a file from a path into shared MediaStore storage as a new image, GIF or video entry, and
 * deletes such entries by URI. saveMediaFile inserts a pending row in a folder named after the app
 * label, streams the file into it, and then clears the pending flag; a failed copy deletes the row
 * instead. getDataColumn reads the DATA column of a content URI.
 */
package com.garlero.engine.util

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object SaveUtils {

    /**
     * mimeType is written into the entry; GIF shares the images collection with IMAGE and differs
     * only in this value.
     */
    enum class MediaType(val mimeType: String) {
        VIDEO("video/mp4"),
        IMAGE("image/jpeg"),
        GIF("image/gif");
    }

    /**
     * Videos go under Movies, while both images and GIFs go under DCIM.
     */
    private fun folderName(type: MediaType) = when (type) {
        MediaType.VIDEO -> Environment.DIRECTORY_MOVIES
        MediaType.IMAGE -> Environment.DIRECTORY_DCIM
        MediaType.GIF -> Environment.DIRECTORY_DCIM
    }


    /**
     * No selection is passed, so only the row at uri is affected.
     */
    fun deleteMediaFile(context: Context, uri: Uri) {
        context.contentResolver.delete(uri, null, null)
    }

    fun saveMediaFile(context: Context, filePath: String, type: MediaType = MediaType.IMAGE): Uri? {
        // The current time in milliseconds keeps names apart for calls made in different
        // milliseconds.
        val fileName = "FNTL_" + System.currentTimeMillis() + "_save"
        val values = ContentValues()
        val folder = folderName(type)
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, type.mimeType)
        // Gives a path such as DCIM/<app label>/ for an image.
        values.put(
            MediaStore.MediaColumns.RELATIVE_PATH,
            "$folder/${context.applicationInfo.loadLabel(context.packageManager)}/"
        )

        // A pending entry stays hidden from other apps until IS_PENDING is set back to 0 below.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1)

        val contentUri = when (type) {
            // VOLUME_EXTERNAL_PRIMARY, RELATIVE_PATH and IS_PENDING all need API 29 or newer.
            MediaType.VIDEO -> MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            MediaType.IMAGE -> MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            MediaType.GIF -> MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        }
        // The insert can return null; then nothing is written and null is returned. So is a copy
        // that fails.
        val imageUri = context.contentResolver.insert(contentUri, values)

        imageUri?.let { uri ->
            context.contentResolver.openFileDescriptor(uri, "w")?.use { descriptor ->
                FileOutputStream(descriptor.fileDescriptor).use { out ->
                    try {
                        FileInputStream(File(filePath)).use { fileInputStream ->
                            val buf = ByteArray(8 * 1024)
                            var len: Int
                            // Copies in 8 KiB chunks and stops when read returns -1 at the end of
                            // the file.
                            while (fileInputStream.read(buf).also { len = it } > 0) {
                                out.write(buf, 0, len)
                            }
                            fileInputStream.close()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Nothing or only part was copied: the entry is removed, not published.
                        deleteMediaFile(context, uri)
                        return null
                    }
                    out.close()
                }
            }

            // The same values, now with IS_PENDING 0, are written back to publish the entry; every
            // branch sets the same column key.
            when (type) {
                MediaType.VIDEO -> {
                    values.put(MediaStore.Video.Media.IS_PENDING, 0)
                }
                MediaType.IMAGE -> {
                    values.put(MediaStore.Images.Media.IS_PENDING, 0)
                }
                MediaType.GIF -> {
                    values.put(MediaStore.Images.Media.IS_PENDING, 0)
                }
            }
            context.contentResolver.update(
                uri,
                values,
                null,
                null
            )
        }
        return imageUri
    }


    /**
     * Queries only the DATA column and returns the first row's string, or null when there is no
     * cursor or no row. The finally block closes the cursor on both return paths.
     */
    private fun getDataColumn(context: Context, uri: Uri): String? {
        var cursor: Cursor? = null
        val column = MediaStore.MediaColumns.DATA
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(
                uri,
                projection,
                null,
                null,
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val index: Int = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }
}
