// Stand-in for the Appwrite Android SDK's Storage service (the SDK is not served by the registry):
// a file's metadata and its bytes over HTTP, as the app calls them.
package io.appwrite.services

import com.google.gson.Gson
import io.appwrite.Client
import io.appwrite.models.File

class Storage(private val client: Client) {

    suspend fun getFile(bucketId: String, fileId: String): File =
        Gson().fromJson(String(client.get("/storage/buckets/$bucketId/files/$fileId")), File::class.java)

    suspend fun getFileDownload(bucketId: String, fileId: String): ByteArray =
        client.get("/storage/buckets/$bucketId/files/$fileId/download")
}
