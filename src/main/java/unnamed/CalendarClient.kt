package unnamed

import java.time.Instant

/**
 * A calendar service of an online account: Google Calendar (GoogleCalendarClient) or Microsoft Graph
 * (GraphCalendarClient). Each call takes the account's access token.
 */
interface CalendarClient {
    // A service that does not name a primary calendar answers null.
    suspend fun fetchPrimaryCalendarId(accessToken: String): String? = null

    // A service that does not give the user's address answers null.
    suspend fun fetchUserEmail(token: String): String? = null

    suspend fun fetchCalendars(token: String): List<CalendarInfo>

    // Events that overlap the range from start to end, every page followed.
    suspend fun fetchEvents(token: String, calendarId: String, start: Instant, end: Instant): List<CalendarEvent>

    suspend fun createEvent(token: String, calendarId: String, event: EventDraft)
}
