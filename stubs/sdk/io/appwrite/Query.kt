// Stand-in for the Appwrite Android SDK's Query (the SDK is not served by the registry): the two
// queries the app builds, as JSON strings {"method":…,"values":[…]} that the server reads.
package io.appwrite

import com.google.gson.Gson

object Query {
    fun limit(limit: Int): String = query("limit", limit)

    fun offset(offset: Int): String = query("offset", offset)

    private fun query(method: String, value: Any): String =
        Gson().toJson(mapOf("method" to method, "values" to listOf(value)))
}
