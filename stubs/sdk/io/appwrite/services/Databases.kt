// Stand-in for the Appwrite Android SDK's Databases service (the SDK is not served by the
// registry): listDocuments over HTTP, as the app calls it.
package io.appwrite.services

import com.google.gson.Gson
import com.google.gson.JsonParser
import io.appwrite.Client
import io.appwrite.models.Document
import io.appwrite.models.DocumentList

class Databases(private val client: Client) {

    /**
     * The documents of one collection that [queries] select. Each document's attributes
     * (the keys without "$") are read as [nestedType].
     */
    suspend fun <T> listDocuments(
        databaseId: String,
        collectionId: String,
        queries: List<String>? = null,
        nestedType: Class<T>,
    ): DocumentList<T> {
        val body = client.get(
            "/databases/$databaseId/collections/$collectionId/documents",
            queries.orEmpty().map { "queries[]" to it }
        )
        val gson = Gson()
        val documents = JsonParser.parseString(String(body)).asJsonObject.getAsJsonArray("documents").map {
            val json = it.asJsonObject
            Document(
                id = json["\$id"].asString,
                createdAt = json["\$createdAt"].asString,
                updatedAt = json["\$updatedAt"].asString,
                data = gson.fromJson(json, nestedType)
            )
        }
        return DocumentList(documents)
    }
}
