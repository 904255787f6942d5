package com.ixnerex.commonandroid.core

/**
 * Where the app's backends are: a setting, not a host in the code. The base URL of backend
 * [name] is the system property "reely.backend.<name>" if set, else "<reely.backend>/<name>",
 * where "reely.backend" defaults to this machine. The tests and the start command point it at the
 * replacement server from stubs/.
 */
object BackendSettings {
    const val DEFAULT_SERVER = "http://localhost:8089"

    fun baseUrl(name: String): String =
        System.getProperty("reely.backend.$name")
            ?: "${System.getProperty("reely.backend", DEFAULT_SERVER).trimEnd('/')}/$name"
}
