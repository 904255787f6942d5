// Stand-in for the Appwrite Android SDK's Client (io.appwrite:sdk-for-android is not served by the
// registry): only the members the app calls. It speaks HTTP (OkHttp) to the endpoint it is given,
// which here is the replacement server in stubs/server (AppwriteBackend).
package io.appwrite

import android.content.Context
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class Client(@Suppress("UNUSED_PARAMETER") context: Context) {
    private var endpoint = ""
    private val headers = mutableMapOf<String, String>()
    private val http = OkHttpClient()

    fun setEndpoint(endpoint: String): Client = apply { this.endpoint = endpoint.trimEnd('/') }

    fun setProject(value: String): Client = apply { headers["x-appwrite-project"] = value }

    /** GETs [path] below the endpoint with the project header: the body of a 2xx answer, else an IOException. */
    internal suspend fun get(path: String, params: List<Pair<String, String>> = emptyList()): ByteArray =
        withContext(Dispatchers.IO) {
            val url = (endpoint + path).toHttpUrl().newBuilder()
                .apply { params.forEach { (k, v) -> addQueryParameter(k, v) } }.build()
            val request = Request.Builder().url(url).apply { headers.forEach { (k, v) -> header(k, v) } }.build()
            http.newCall(request).execute().use { response ->
                val body = response.body?.bytes() ?: ByteArray(0)
                if (!response.isSuccessful) throw IOException("Appwrite ${response.code}: ${String(body)}")
                body
            }
        }
}
