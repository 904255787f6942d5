// Stand-in for the Appwrite Android SDK's models (the SDK is not served by the registry): only the
// fields the app reads.
package io.appwrite.models

/** One document; [data] holds its attributes read as the nested type the caller asked for. */
class Document<T>(
    val id: String,
    val createdAt: String,
    val updatedAt: String,
    val data: T,
)

class DocumentList<T>(val documents: List<Document<T>>)

/** A storage file's metadata. */
class File(val name: String, val sizeOriginal: Long)
