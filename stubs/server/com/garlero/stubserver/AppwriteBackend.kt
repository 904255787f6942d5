package com.garlero.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.File
import java.net.URLConnection

/**
 * Stand-in: the template catalogue's backend (an Appwrite server, which can't be had here), for
 * project "reely". It answers from stubs/server/data/appwrite:
 * - GET /databases/{db}/collections/{collection}/documents?queries[]=… lists the documents of
 *   databases/{db}/{collection}.json, paged by the limit and offset queries
 *   ({"method":"limit","values":[n]}; default limit 25, offset 0);
 * - GET /storage/buckets/{bucket}/files/{id} gives the metadata of the one file in
 *   buckets/{bucket}/{id}/, and …/download its bytes.
 * A request without the project header x-appwrite-project: reely is refused (401).
 */
object AppwriteBackend : Backend {
    override val name = "appwrite"
    private const val PROJECT = "reely"
    private val documents = Regex("/databases/([^/]+)/collections/([^/]+)/documents")
    private val files = Regex("/storage/buckets/([^/]+)/files/([^/]+)(/download)?")

    override fun handle(request: Request): Response? {
        if (request.headers["x-appwrite-project"] != PROJECT) return Response.error(401, "project not found")
        documents.matchEntire(request.path)?.let { m ->
            return listDocuments(request, File(request.data, "databases/${m.groupValues[1]}/${m.groupValues[2]}.json"))
        }
        files.matchEntire(request.path)?.let { m ->
            val file = File(request.data, "buckets/${m.groupValues[1]}/${m.groupValues[2]}").listFiles()?.singleOrNull()
                ?: return null
            val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
            return if (m.groupValues[3].isNotEmpty()) Response.file(file, type)
            else Response.json(
                mapOf("\$id" to m.groupValues[2], "name" to file.name, "mimeType" to type, "sizeOriginal" to file.length())
            )
        }
        return null
    }

    private fun listDocuments(request: Request, collection: File): Response? {
        if (!collection.isFile) return null
        val all = JsonParser.parseString(collection.readText()).asJsonArray
        var limit = 25
        var offset = 0
        request.query["queries[]"].orEmpty().forEach {
            val query = JsonParser.parseString(it).asJsonObject
            val value = query.getAsJsonArray("values")[0].asInt
            when (query["method"].asString) {
                "limit" -> limit = value
                "offset" -> offset = value
                else -> return Response.error(400, "query not supported: $it")
            }
        }
        val page = JsonArray().apply { (offset until minOf(all.size(), offset + limit)).forEach { add(all[it]) } }
        return Response(
            200,
            """{"total":${all.size()},"documents":$page}""".toByteArray(),
            "application/json; charset=utf-8"
        )
    }
}
