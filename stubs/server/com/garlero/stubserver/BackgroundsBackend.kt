package com.garlero.stubserver

/**
 * Stand-in for the backgrounds server: "/backgrounds/collections" lists the collections of
 * data/backgrounds/collections.json with the URLs of their images; "/backgrounds/files/<name>"
 * serves an image.
 */
object BackgroundsBackend : Backend {
    override val name = "backgrounds"

    override fun handle(request: Request): Response? = when {
        request.path == "/collections" -> Response.json(items(request, "collections.json").map { c ->
            mapOf(
                "id" to c["id"].asInt, "title" to c["title"].asString, "premium" to c["premium"].asBoolean,
                "images" to c["images"].asJsonArray.map { it.asJsonObject }.map { image ->
                    val url = request.fileUrl(name, image["file"].asString)
                    mapOf("id" to image["id"].asInt, "url" to url, "thumb_url" to url, "is_white" to image["is_white"].asBoolean)
                }
            )
        })
        request.path.startsWith("/files/") -> Response.file(mediaFile(request), contentType(request.path))
        else -> null
    }
}
