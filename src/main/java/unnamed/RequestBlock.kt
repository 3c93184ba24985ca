package unnamed

import kotlin.coroutines.Continuation
import kotlinx.serialization.json.JsonObject

/**
 * Merged lambdas that load one page for a page token (null for the first page). Kind 21: one page
 * of the Google user's calendar list.
 */
class RequestBlock(
    private val accessToken: String,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (String?) -> JsonObject {
    override suspend fun invoke(pageToken: String?): JsonObject = when (kind) {
        21 -> {
            val url = "https://www.googleapis.com/calendar/v3/users/me/calendarList" +
                (pageToken?.let { "?pageToken=${HttpApi.encode(it)}" } ?: "")
            HttpApi.get(url, accessToken)
        }
        else -> throw IllegalArgumentException("RequestBlock kind $kind")
    }
}
