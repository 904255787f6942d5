package com.garlero.stubserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-in: the replacement server for the app's backends, which can't be had here. It listens on
 * loopback only; each [Backend] answers below its own path prefix ("/<name>/..."), from the data
 * kept in stubs/server/data/<name>. The app finds it through BackendSettings ("reely.backend").
 * Run alone (port 8089): `mvn -B -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.garlero.stubserver.StubServer`.
 */
class StubServer(port: Int = 0, val dataDir: File = File("stubs/server/data")) : Closeable {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** While true every request answers 500, as a backend that is down. */
    @Volatile
    var failing = false

    val baseUrl: String get() = "http://localhost:${http.address.port}"

    init {
        http.createContext("/") { exchange -> exchange.use { serve(it) } }
    }

    fun start(): StubServer = apply { http.start() }

    /** Points the app at this server (see BackendSettings). */
    fun useForApp(): StubServer = apply { System.setProperty("reely.backend", baseUrl) }

    override fun close() = http.stop(0)

    private fun serve(exchange: HttpExchange) {
        val segments = exchange.requestURI.rawPath.trim('/').split('/', limit = 2)
        val backend = backends.firstOrNull { it.name == segments[0] }
        val request = Request(
            method = exchange.requestMethod,
            path = "/" + (segments.getOrNull(1) ?: ""),
            query = parseQuery(exchange.requestURI.rawQuery),
            headers = exchange.requestHeaders.mapKeys { it.key.lowercase() }.mapValues { it.value.first() },
            body = exchange.requestBody.readBytes(),
            data = File(dataDir, segments[0])
        )
        val response = when {
            failing -> Response.error(500, "server failing")
            backend == null -> Response.error(404, "no backend ${segments[0]}")
            else -> try {
                backend.handle(request) ?: Response.error(404, "not found: ${request.path}")
            } catch (e: Exception) {
                Response.error(500, e.toString())
            }
        }
        exchange.responseHeaders.add("Content-Type", response.contentType)
        exchange.sendResponseHeaders(response.status, if (response.body.isEmpty()) -1 else response.body.size.toLong())
        if (response.body.isNotEmpty()) exchange.responseBody.write(response.body)
    }

    companion object {
        /** Every backend the server answers for. */
        val backends: List<Backend> = listOf(
            AppwriteBackend,
            FontsBackend,
            PexelsBackend,
            UnsplashBackend,
            BackgroundsBackend,
            StickersBackend,
            MusicBackend,
            AppleBackend,
            GiphyBackend,
        )

        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer(args.firstOrNull()?.toInt() ?: 8089).start()
            println("stub server on ${server.baseUrl}")
        }

        fun parseQuery(raw: String?): Map<String, List<String>> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.map {
                val (k, v) = (it.split('=', limit = 2) + "").take(2)
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }.groupBy({ it.first }, { it.second })
    }
}

/** One backend: answers the requests below "/[name]/", or null for "not found". */
interface Backend {
    val name: String
    fun handle(request: Request): Response?
}

class Request(
    val method: String,
    /** The path below the backend's prefix, starting with "/". */
    val path: String,
    val query: Map<String, List<String>>,
    /** Header names in lower case. */
    val headers: Map<String, String>,
    val body: ByteArray,
    /** This backend's folder in stubs/server/data. */
    val data: File
) {
    fun param(name: String): String? = query[name]?.firstOrNull()
    fun intParam(name: String, default: Int): Int = param(name)?.toIntOrNull() ?: default
}

class Response(val status: Int, val body: ByteArray, val contentType: String) {
    companion object {
        private val gson = Gson()
        fun json(value: Any?, status: Int = 200) =
            Response(status, gson.toJson(value).toByteArray(), "application/json; charset=utf-8")
        fun file(file: File, contentType: String = "application/octet-stream") =
            if (file.isFile) Response(200, file.readBytes(), contentType) else error(404, "no file ${file.name}")
        fun error(status: Int, message: String) = json(mapOf("message" to message, "code" to status), status)
    }
}
