package com.garlero.stubserver

import com.google.gson.JsonParser
import java.io.File

/**
 * Stand-in for the fonts and colours server: "/fonts/fonts" lists the fonts of data/fonts/fonts.json,
 * each with the URL of its file; "/fonts/files/<name>" serves a font file; "/fonts/colors" the colours.
 */
object FontsBackend : Backend {
    override val name = "fonts"

    override fun handle(request: Request): Response? = when {
        request.path == "/fonts" -> {
            val fonts = JsonParser.parseString(File(request.data, "fonts.json").readText()).asJsonArray
            Response.json(fonts.map { it.asJsonObject }.map { font ->
                mapOf(
                    "id" to font["id"].asInt,
                    "name" to font["name"].asString,
                    "file_url" to request.fileUrl(name, font["file"].asString),
                    "has_colors" to font["has_colors"].asBoolean
                )
            })
        }
        request.path == "/colors" -> Response.file(File(request.data, "colors.json"), "application/json")
        request.path.startsWith("/files/") ->
            Response.file(File(request.data, "files/" + File(request.path).name), "font/ttf")
        else -> null
    }
}

/** The absolute URL under which [backend] serves its data file files/[file], as the client reached it. */
fun Request.fileUrl(backend: String, file: String) = "http://${headers["host"]}/$backend/files/$file"
