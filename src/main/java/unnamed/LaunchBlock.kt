package unnamed

import java.time.Instant
import kotlin.coroutines.Continuation
import kotlinx.serialization.json.JsonObject

/**
 * Merged lambdas that load one page for a page token (null for the first page). Kind 3: one page
 * of a Google calendar's events that overlap the range, recurring events expanded into single
 * events.
 */
class LaunchBlock(
    private val calendarId: String,
    private val from: Instant,
    private val until: Instant,
    private val accessToken: String,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (String?) -> JsonObject {
    override suspend fun invoke(pageToken: String?): JsonObject = when (kind) {
        3 -> {
            val url = "https://www.googleapis.com/calendar/v3/calendars/${HttpApi.encodePath(calendarId)}/events" +
                "?timeMin=${HttpApi.encode(from.toString())}&timeMax=${HttpApi.encode(until.toString())}" +
                "&singleEvents=true" + (pageToken?.let { "&pageToken=${HttpApi.encode(it)}" } ?: "")
            HttpApi.get(url, accessToken)
        }
        else -> throw IllegalArgumentException("LaunchBlock kind $kind")
    }
}
