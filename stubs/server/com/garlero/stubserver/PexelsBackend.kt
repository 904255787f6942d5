package com.garlero.stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

/**
 * Stand-in for the Pexels API: photo search and curated photos ("/pexels/v1/search",
 * "/pexels/v1/curated"), video search and popular videos ("/pexels/videos/search",
 * "/pexels/videos/popular"), paged with page/per_page, from data/pexels/photos.json and videos.json;
 * the media files under "/pexels/files/". Asks for an Authorization header, as Pexels does.
 */
object PexelsBackend : Backend {
    override val name = "pexels"

    override fun handle(request: Request): Response? {
        if (request.path.startsWith("/files/")) return Response.file(mediaFile(request), contentType(request.path))
        // Any non-blank Authorization value passes, where Pexels checks it against an API key.
        if (request.headers["authorization"].isNullOrBlank()) return Response.error(401, "Authorization header missing")
        val page = request.intParam("page", 1).coerceAtLeast(1)
        val perPage = request.intParam("per_page", 15).coerceIn(1, 80)
        val query = request.param("query").orEmpty()
        return when (request.path) {
            "/v1/search", "/v1/curated" -> {
                // The query filter here also applies to curated photos, which Pexels does not
                // filter by query.
                val found = items(request, "photos.json").filter { it["alt"].asString.matches(query) }
                Response.json(pageBody(found, page, perPage, "photos") { photo(request, it) })
            }
            "/videos/search", "/videos/popular" -> {
                val found = items(request, "videos.json").filter { it["tags"].asString.matches(query) }
                Response.json(pageBody(found, page, perPage, "videos") { video(request, it) })
            }
            else -> null
        }
    }

    private fun photo(request: Request, p: JsonObject): Map<String, Any> {
        val url = request.fileUrl(name, p["file"].asString)
        return mapOf(
            "id" to p["id"].asLong, "width" to p["width"].asInt, "height" to p["height"].asInt,
            "alt" to p["alt"].asString, "photographer" to p["photographer"].asString,
            "src" to listOf("original", "large2x", "large", "medium", "small", "tiny").associateWith { url }
        )
    }

    private fun video(request: Request, v: JsonObject): Map<String, Any> = mapOf(
        "id" to v["id"].asLong, "width" to v["width"].asInt, "height" to v["height"].asInt,
        "duration" to v["duration"].asInt, "image" to request.fileUrl(name, v["image"].asString),
        "video_files" to listOf(mapOf(
            "id" to v["id"].asLong * 10, "quality" to "sd", "file_type" to "video/mp4",
            "width" to v["width"].asInt, "height" to v["height"].asInt,
            "link" to request.fileUrl(name, v["file"].asString)
        ))
    )

    /**
     * The next_page here is only "page=N", where Pexels gives a full URL for the next page.
     */
    private fun <T> pageBody(found: List<JsonObject>, page: Int, perPage: Int, key: String, map: (JsonObject) -> T) =
        mutableMapOf<String, Any>(
            "page" to page, "per_page" to perPage, "total_results" to found.size,
            key to found.drop((page - 1) * perPage).take(perPage).map(map)
        ).apply { if (page * perPage < found.size) put("next_page", "page=${page + 1}") }
}

internal fun items(request: Request, file: String): List<JsonObject> =
    JsonParser.parseString(File(request.data, file).readText()).asJsonArray.map { it.asJsonObject }

/** True when every word of [query] is in this text (an empty query matches all). */
internal fun String.matches(query: String) =
    query.split(' ').filter { it.isNotBlank() }.all { contains(it, ignoreCase = true) }

internal fun mediaFile(request: Request) = File(request.data, "files/" + File(request.path).name)

internal fun contentType(path: String) = when (File(path).extension) {
    "png" -> "image/png"
    "mp4" -> "video/mp4"
    "gif" -> "image/gif"
    else -> "application/octet-stream"
}
