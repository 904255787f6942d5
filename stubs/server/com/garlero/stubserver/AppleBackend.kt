package com.garlero.stubserver

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.net.URLEncoder

/**
 * Stand-in for the Apple Music catalogue API: genres, the song chart of a genre and song search,
 * paged by limit/offset with a "next" link, each song with a preview file and an artwork URL
 * template; from stubs/server/data/apple. Like the real one it refuses requests without a
 * "Bearer" developer token.
 */
object AppleBackend : Backend {
    override val name = "apple"

    private class Genre(val id: String, val name: String)
    private class Song(
        val id: String, val genreId: String, val genreName: String, val name: String, val artistName: String,
        val durationInMillis: Long, val explicit: Boolean, val file: String
    )

    private val catalog = Regex("/v1/catalog/([^/]+)/(genres|charts|search)")
    private val fileRoute = Regex("/files/([^/]+)")
    private val artworkRoute = Regex("/artwork/\\d+x\\d+/([^/]+)")

    override fun handle(request: Request): Response? {
        if (request.method != "GET") return null
        fileRoute.matchEntire(request.path)?.let { return MusicBackend.file(File(request.data, it.groupValues[1])) }
        /**
         * The size in the path is ignored and every size serves the same file, where the real
         * artwork template gives the image at the {w}x{h} asked.
         */
        artworkRoute.matchEntire(request.path)?.let { return MusicBackend.file(File(request.data, it.groupValues[1])) }
        val match = catalog.matchEntire(request.path) ?: return null
        val auth = request.headers["authorization"].orEmpty()
        /**
         * Any non-blank token after "Bearer " is accepted here, where the real catalogue accepts
         * only a valid signed developer token.
         */
        if (!auth.startsWith("Bearer ") || auth.removePrefix("Bearer ").isBlank()) return Response.error(401, "developer token required")
        val base = "http://${request.headers["host"]}/$name"
        val songs = read<Song>(request.data, "songs.json")
        /**
         * The storefront in the path and any types parameter are not read, so charts and search
         * always answer with songs; the real catalogue needs types and answers for the storefront
         * asked.
         */
        return when (match.groupValues[2]) {
            "genres" -> Response.json(mapOf("data" to read<Genre>(request.data, "genres.json").map {
                mapOf("id" to it.id, "type" to "genres", "attributes" to mapOf("name" to it.name))
            }))
            "charts" -> {
                val genre = request.param("genre")
                val page = page(request, base, songs.filter { genre == null || it.genreId == genre })
                Response.json(mapOf("results" to mapOf("songs" to listOf(page + ("chart" to "most-played")))))
            }
            else -> {
                val term = request.param("term")?.trim()?.lowercase() ?: return Response.error(400, "term required")
                val found = songs.filter { term in it.name.lowercase() || term in it.artistName.lowercase() }
                // The catalogue leaves out a type that has no results.
                Response.json(mapOf("results" to if (found.isEmpty()) emptyMap() else mapOf("songs" to page(request, base, found))))
            }
        }
    }

    /** One page of [songs] as the catalogue gives it, with "next" when more follow. */
    private fun page(request: Request, base: String, songs: List<Song>): Map<String, Any> {
        val offset = request.intParam("offset", 0).coerceAtLeast(0)
        val limit = request.intParam("limit", 25).coerceIn(1, 50)
        val page = mutableMapOf<String, Any>("data" to songs.drop(offset).take(limit).map { song(it, base) })
        if (offset + limit < songs.size) {
            val others = request.query.filterKeys { it != "offset" }.map { (k, v) -> "$k=${URLEncoder.encode(v.first(), "UTF-8")}" }
            page["next"] = request.path + "?" + (others + "offset=${offset + limit}").joinToString("&")
        }
        return page
    }

    private fun song(it: Song, base: String) = mapOf(
        "id" to it.id, "type" to "songs", "attributes" to mapOf(
            "name" to it.name, "artistName" to it.artistName, "durationInMillis" to it.durationInMillis,
            "genreNames" to listOf(it.genreName), "contentRating" to if (it.explicit) "explicit" else null,
            "artwork" to mapOf("url" to "$base/artwork/{w}x{h}/cover.png", "width" to 600, "height" to 600),
            "previews" to listOf(mapOf("url" to "$base/files/${it.file}"))
        )
    )

    private inline fun <reified T> read(dir: File, name: String): List<T> =
        Gson().fromJson(File(dir, name).readText(), TypeToken.getParameterized(List::class.java, T::class.java).type)
}
