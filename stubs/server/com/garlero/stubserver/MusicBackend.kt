/*
 * Serves the music catalogue below "/music/": the genre list, one genre's songs paged by offset
 * and limit with absolute URLs, and raw files from the data folder. handle tries the songs route,
 * then the file route, then "/genres"; a non-GET or any other path gives null, which StubServer
 * answers with 404.
 */
package com.garlero.stubserver

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

/**
 * Stand-in for the app's music server: genres, the songs of a genre paged by offset/limit, and
 * the audio and cover files, all from stubs/server/data/music (genres.json, songs.json, files).
 */
object MusicBackend : Backend {
    override val name = "music"

    private class Genre(val id: String, val title: String)
    private class Song(val id: String, val genre: String, val title: String, val artist: String, val file: String, val duration: Double)

    private val songsInGenre = Regex("/genres/([^/]+)/songs")
    private val fileRoute = Regex("/files/([^/]+)")

    override fun handle(request: Request): Response? {
        if (request.method != "GET") return null
        /**
         * Built from the Host header, so song URLs point back at the address the client used.
         */
        val base = "http://${request.headers["host"]}/$name"
        songsInGenre.matchEntire(request.path)?.let { match ->
            val genre = match.groupValues[1]
            if (read<Genre>(request.data, "genres.json").none { it.id == genre }) return Response.error(404, "no genre $genre")
            val songs = read<Song>(request.data, "songs.json").filter { it.genre == genre }
            val offset = request.intParam("offset", 0).coerceAtLeast(0)
            // Out-of-range paging is clamped: limit=0 becomes 1, offset=-5 becomes 0; "total"
            // counts the whole genre, so 30 songs at offset 20 give 10 songs, total 30.
            val limit = request.intParam("limit", 20).coerceIn(1, 100)
            return Response.json(mapOf("total" to songs.size, "songs" to songs.drop(offset).take(limit).map {
                mapOf(
                    "id" to it.id, "title" to it.title, "artist" to it.artist, "duration" to it.duration,
                    "url" to "$base/files/${it.file}", "artwork" to "$base/files/cover.png"
                )
            }))
        }
        fileRoute.matchEntire(request.path)?.let { return file(File(request.data, it.groupValues[1])) }
        return if (request.path == "/genres") Response.json(read<Genre>(request.data, "genres.json")) else null
    }

    /**
     * The parameterized List type makes Gson build T objects rather than maps.
     */
    private inline fun <reified T> read(dir: File, name: String): List<T> =
        Gson().fromJson(File(dir, name).readText(), TypeToken.getParameterized(List::class.java, T::class.java).type)

    internal fun file(file: File) =
        Response.file(file, if (file.extension == "png") "image/png" else "audio/wav")
}
