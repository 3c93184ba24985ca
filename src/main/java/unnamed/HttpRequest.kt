package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/**
 * Merged lambdas run on the IO dispatcher. Kind 2, the only one the code creates: one request
 * through HttpApi.api, answering the service's JSON.
 */
class HttpRequest(
    private val url: String,
    private val method: String,
    private val accessToken: String,
    private val headers: Map<String, String>,
    private val body: JsonObject?,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> JsonObject {
    override suspend fun invoke(scope: CoroutineScope): JsonObject = when (kind) {
        2 -> HttpApi.api(url, method, accessToken, headers, body)
        else -> throw IllegalArgumentException("HttpRequest kind $kind")
    }
}
