package com.garlero.stubserver

/**
 * Stand-in for the GIF search the Giphy SDK calls: "/giphy/v1/gifs/search?q=&limit=&offset="
 * finds the GIFs of data/giphy/gifs.json whose title and tags hold every word of q, paged by
 * limit/offset; the GIF files under "/giphy/files/". Asks for an api_key, as Giphy does.
 */
object GiphyBackend : Backend {
    override val name = "giphy"

    override fun handle(request: Request): Response? {
        if (request.path.startsWith("/files/")) return Response.file(mediaFile(request), contentType(request.path))
        if (request.path != "/v1/gifs/search") return null
        if (request.param("api_key").isNullOrBlank()) return Response.error(401, "api_key missing")
        val query = request.param("q").orEmpty()
        val limit = request.intParam("limit", 25).coerceIn(1, 50)
        val offset = request.intParam("offset", 0).coerceAtLeast(0)
        val found = items(request, "gifs.json").filter {
            (it["title"].asString + " " + it["tags"].asJsonArray.joinToString(" ") { t -> t.asString }).matches(query)
        }
        return Response.json(mapOf(
            "data" to found.drop(offset).take(limit).map {
                val url = request.fileUrl(name, it["file"].asString)
                mapOf("id" to it["id"].asString, "title" to it["title"].asString, "preview_url" to url, "url" to url)
            },
            "pagination" to mapOf("total_count" to found.size, "offset" to offset)
        ))
    }
}
