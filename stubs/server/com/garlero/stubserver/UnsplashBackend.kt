package com.garlero.stubserver

import com.google.gson.JsonObject

/**
 * Stand-in for the Unsplash API: "/unsplash/search/photos" (query, page, per_page) and the photo
 * list "/unsplash/photos" (page, per_page), from data/unsplash/photos.json; the image files under
 * "/unsplash/files/". Asks for an Authorization header, as Unsplash does.
 */
object UnsplashBackend : Backend {
    override val name = "unsplash"

    override fun handle(request: Request): Response? {
        if (request.path.startsWith("/files/")) return Response.file(mediaFile(request), contentType(request.path))
        // Any non-blank Authorization value passes, where Unsplash expects "Client-ID" followed by
        // an access key.
        if (request.headers["authorization"].isNullOrBlank()) return Response.error(401, "Authorization header missing")
        val page = request.intParam("page", 1).coerceAtLeast(1)
        val perPage = request.intParam("per_page", 10).coerceIn(1, 30)
        val query = request.param("query").orEmpty()
        // The query filter also applies to "/photos", which Unsplash does not filter.
        val found = items(request, "photos.json").filter { it["description"].asString.matches(query) }
        val onPage = found.drop((page - 1) * perPage).take(perPage).map { photo(request, it) }
        return when (request.path) {
            "/search/photos" -> Response.json(mapOf(
                "total" to found.size,
                "total_pages" to (found.size + perPage - 1) / perPage,
                "results" to onPage
            ))
            "/photos" -> Response.json(onPage)
            else -> null
        }
    }

    private fun photo(request: Request, p: JsonObject): Map<String, Any> {
        val url = request.fileUrl(name, p["file"].asString)
        return mapOf(
            "id" to p["id"].asString, "width" to p["width"].asInt, "height" to p["height"].asInt,
            "description" to p["description"].asString,
            "urls" to listOf("raw", "full", "regular", "small", "thumb").associateWith { url }
        )
    }
}
