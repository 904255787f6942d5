package com.garlero.stubserver

/**
 * Stand-in for the stickers server: "/stickers/categories" lists the categories of
 * data/stickers/categories.json with their stickers and image URLs; "/stickers/files/<name>"
 * serves a sticker image.
 */
object StickersBackend : Backend {
    override val name = "stickers"

    override fun handle(request: Request): Response? = when {
        request.path == "/categories" -> Response.json(items(request, "categories.json").map { c ->
            mapOf(
                "id" to c["id"].asInt, "title" to c["title"].asString,
                "preview_url" to request.fileUrl(name, c["preview"].asString),
                "full_thumb" to c["full_thumb"].asBoolean,
                "stickers" to c["stickers"].asJsonArray.map { it.asJsonObject }.map { s ->
                    val url = request.fileUrl(name, s["file"].asString)
                    mapOf("id" to s["id"].asInt, "image_url" to url, "thumbnail_url" to url)
                }
            )
        })
        request.path.startsWith("/files/") -> Response.file(mediaFile(request), contentType(request.path))
        else -> null
    }
}
