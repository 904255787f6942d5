// Stand-in for the Giphy Android SDK (com.giphy.sdk:ui), which no registry serves: configure and
// a GIF search, answered by the replacement server's "giphy" backend (BackendSettings), not Giphy.
package com.giphy.sdk.ui

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.ixnerex.commonandroid.core.BackendSettings
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** One GIF of a search: [previewUrl] for the grid, [url] for the file itself. */
data class GifMedia(
    val id: String,
    val title: String,
    @SerializedName("preview_url") val previewUrl: String,
    val url: String,
)

object Giphy {
    private var apiKey: String? = null

    fun configure(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    /** The GIFs for [query], [limit] from [offset]. Blocks; throws IOException when the search fails. */
    fun search(query: String, limit: Int = 25, offset: Int = 0): List<GifMedia> {
        val key = checkNotNull(apiKey) { "Giphy.configure was not called" }
        val url = BackendSettings.baseUrl("giphy").trimEnd('/') + "/v1/gifs/search?api_key=" + enc(key) +
            "&q=" + enc(query) + "&limit=$limit&offset=$offset"
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != 200) throw IOException("HTTP ${connection.responseCode} for $url")
            return connection.inputStream.reader().use { Gson().fromJson(it, SearchResponse::class.java) }.data
        } finally {
            connection.disconnect()
        }
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    private class SearchResponse(val data: List<GifMedia>)
}
