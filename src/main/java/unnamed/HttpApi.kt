package unnamed

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.JsonObject

/** HTTP calls to the calendar services: JSON in and out, with the account's bearer token. */
object HttpApi {
    // The setting: a base URL (such as http://127.0.0.1:8080) that replaces these addresses.
    const val SERVER_PROPERTY = "lorlanex.server"

    @JvmField
    val serviceHosts = listOf("https://www.googleapis.com", "https://graph.microsoft.com", "https://updates.example",
        "https://accounts.google.com", "https://oauth2.googleapis.com", "https://login.microsoftonline.com")

    suspend fun get(url: String, accessToken: String): JsonObject =
        withContext(Dispatchers.IO) { api(url, "GET", accessToken, emptyMap(), null) }

    /**
     * Blocking: callers run it on the IO dispatcher. A body is sent as JSON. An answer outside 2xx
     * throws IOException with its code and text.
     */
    fun api(url: String, method: String, accessToken: String, headers: Map<String, String>, body: JsonObject?): JsonObject {
        val connection = URL(serverUrl(url)).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.setRequestProperty("Authorization", "Bearer $accessToken")
            connection.setRequestProperty("Accept", "application/json")
            for ((name, value) in headers) connection.setRequestProperty(name, value)
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val code = connection.responseCode
            if (code !in 200..299) {
                val error = connection.errorStream?.bufferedReader()?.use { it.readText() }
                throw IOException("HTTP $code $method $url: $error")
            }
            val text = connection.inputStream.bufferedReader().use { it.readText() }
            return Json.parseToJsonElement(text).jsonObject
        } finally {
            connection.disconnect()
        }
    }

    // With the setting, a service address is sent to the server it names.
    fun serverUrl(url: String): String {
        val server = System.getProperty(SERVER_PROPERTY) ?: return url
        val host = serviceHosts.firstOrNull { url.startsWith(it) } ?: return url
        return server.removeSuffix("/") + url.substring(host.length)
    }

    // For a query value or a Graph path segment.
    fun encode(text: String): String = URLEncoder.encode(text, Charsets.UTF_8)

    // For a Google path segment, where a space is %20.
    fun encodePath(text: String): String = encode(text).replace("+", "%20")
}
