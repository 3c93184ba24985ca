/*
 * Talks to the Google Calendar v3 REST API with an access token: it reads the primary calendar id,
 * lists calendars and events, and creates events. Event times are converted both ways between
 * epoch milliseconds and Google's start/end objects. These hold a "date" for all-day events and an
 * offset "dateTime" with a time zone otherwise. listAllItems drives paging for both listing calls,
 * and fetchEvents filters raw items and maps them into CalendarEvent records with their
 * non-resource attendees.
 */
package unnamed

import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GoogleCalendarClient : CalendarClient {
    /**
     * All-day drafts give only a local date with no zone; other drafts give an ISO offset
     * date-time in zone plus the zone id. Example: millis 0 in Europe/Paris gives dateTime
     * 1970-01-01T01:00:00+01:00.
     */
    fun toEventTime(draft: EventDraft, zone: ZoneId, millis: Long): JsonObject {
        return if (draft.allDay) {
            val fields = arrayOfNulls<NamedValue>(1)
            fields[0] = NamedValue("date", DateUtils.toLocalDate(millis).toString())
            JsonUtils.jsonObjectOf(*fields)
        } else {
            val fields = arrayOfNulls<NamedValue>(2)
            fields[0] = NamedValue("dateTime", Instant.ofEpochMilli(millis).atZone(zone).toOffsetDateTime().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
            fields[1] = NamedValue("timeZone", zone.id)
            JsonUtils.jsonObjectOf(*fields)
        }
    }

    /**
     * A "date" field wins over "dateTime", and the result is null when neither is present. A
     * malformed string throws from the java.time parser instead of giving null.
     */
    fun parseEventMillis(time: JsonObject): Long? {
        val dateText = JsonUtils.getString(time, "date")
        val date = dateText?.let { LocalDate.parse(it) }
        if (date != null) return DateUtils.toEpochMillis(date)
        val dateTimeText = JsonUtils.getString(time, "dateTime")
        return dateTimeText?.let { OffsetDateTime.parse(it).toInstant().toEpochMilli() }
    }

    override suspend fun fetchPrimaryCalendarId(accessToken: String): String? {
        val response = HttpApi.get("https://www.googleapis.com/calendar/v3/calendars/primary?fields=id", accessToken)
        val calendarId = JsonUtils.getString(response, "id")
        if (calendarId != null) {
            return calendarId
        }
        // A response without an id throws IllegalStateException, so callers never see null despite
        // the nullable return type.
        error("Compte Google sans agenda principal")
    }

    override suspend fun createEvent(accessToken: String, calendarId: String, draft: EventDraft) {
        val url = StringUtils.concat(
            "https://www.googleapis.com/calendar/v3/calendars/",
            HttpApi.encodePath(calendarId),
            "/events",
        )
        // Timed events are written in the system default zone, so their offset follows the device
        // setting at creation time.
        val zone: ZoneId = ZoneId.systemDefault()
        val fields = arrayOfNulls<NamedValue>(5)
        fields[0] = NamedValue("summary", draft.summary)
        // Blank location and description are sent as null rather than as empty strings.
        val location = if (draft.location.isBlank()) null else draft.location
        fields[1] = NamedValue("location", location)
        val description = if (!draft.description.isBlank()) draft.description else null
        fields[2] = NamedValue("description", description)
        fields[3] = NamedValue("start", GoogleCalendarClient.toEventTime(draft, zone, draft.startMillis))
        fields[4] = NamedValue("end", GoogleCalendarClient.toEventTime(draft, zone, draft.endMillis))
        val body = JsonUtils.jsonObjectOf(*fields)
        // The POST runs on Dispatchers.IO, and its response is not read.
        withContext(Dispatchers.IO, HttpRequest(url, "POST", accessToken, RequestHeaders.json, body, null, 2))
    }

    override suspend fun fetchEvents(accessToken: String, calendarId: String, from: Instant, until: Instant): List<CalendarEvent> {
        // listAllItems calls this block with null for the first page and with each nextPageToken
        // after that.
        val items = listAllItems(LaunchBlock(calendarId, from, until, accessToken, null, 3))
        val events = ArrayList<CalendarEvent>()
        for (item in items) {
            val event: CalendarEvent?
            if (JsonUtils.getString(item, "status") == "cancelled" ||
                JsonUtils.getString(item, "eventType") == "workingLocation") {
                event = null
            } else {
                val start = JsonUtils.getObject(item, "start")
                if (start == null) {
                    event = null
                } else {
                    var end = JsonUtils.getObject(item, "end")
                    // A missing end falls back to start, and an end that yields no time falls back
                    // to startMillis, so endMillis is never null.
                    if (end == null) end = start
                    // All-day is decided only by the start object having a "date" string. The end
                    // object is not checked.
                    val allDay = JsonUtils.getString(start, "date") != null
                    val startMillis = parseEventMillis(start)
                    if (startMillis == null) {
                        event = null
                    } else {
                        val eventId = JsonUtils.getString(item, "id")
                        if (eventId == null) {
                            event = null
                        } else {
                            var title = JsonUtils.getString(item, "summary")
                            // A blank or missing summary becomes the placeholder title.
                            if (title != null && title.isBlank()) title = null
                            if (title == null) title = "(Sans titre)"
                            val rawLocation = JsonUtils.getString(item, "location")
                            val location = if (rawLocation != null && !rawLocation.isBlank()) rawLocation else null
                            var endMillis = parseEventMillis(end)
                            if (endMillis == null) endMillis = startMillis
                            val htmlLink = JsonUtils.getString(item, "htmlLink")
                            val recurringEventId = JsonUtils.getString(item, "recurringEventId")
                            val rawDescription = JsonUtils.getString(item, "description")
                            var description: String? = null
                            if (rawDescription != null) {
                                // Example: a description of only spaces ends as null, and 6000
                                // characters left after trimming keep only the first 5000.
                                var trimmed: String? = rawDescription.trim().toString()
                                if (trimmed != null) {
                                    if (trimmed.length <= 0) trimmed = null
                                    if (trimmed != null) {
                                        // The description is trimmed, dropped when empty, and
                                        // passed through take with a limit of 5000.
                                        description = trimmed.take(5000)
                                    }
                                }
                            }
                            val attendees = JsonUtils.getArray(item, "attendees")
                            val people = ArrayList<JsonObject>()
                            for (person in attendees) {
                                // Only attendees flagged resource true are left out; a missing
                                // resource flag keeps the attendee.
                                if (JsonUtils.getBoolean(person, "resource") != true) {
                                    people.add(person)
                                }
                            }
                            val attendeeList = ArrayList<Attendee>(people.size)
                            for (attendee in people) {
                                val displayName = JsonUtils.getString(attendee, "displayName")
                                val email = JsonUtils.getString(attendee, "email")
                                val responseStatus = JsonUtils.getString(attendee, "responseStatus")
                                // Any status other than the three known strings, including a
                                // missing one, maps to PENDING.
                                val status = when (responseStatus) {
                                    "accepted" -> ResponseStatus.ACCEPTED
                                    "tentative" -> ResponseStatus.TENTATIVE
                                    "declined" -> ResponseStatus.DECLINED
                                    else -> ResponseStatus.PENDING
                                }
                                val organizer = JsonUtils.getBoolean(attendee, "organizer")
                                // A missing organizer or optional flag counts as false.
                                val isOrganizer = organizer == true
                                val isOptional = JsonUtils.getBoolean(attendee, "optional") == true
                                attendeeList.add(Attendee(displayName, email, status, isOrganizer, isOptional))
                            }
                            event = CalendarEvent(eventId, title, location, startMillis, endMillis, allDay, htmlLink, recurringEventId, description, attendeeList)
                        }
                    }
                }
            }
            if (event != null) {
                events.add(event)
            }
        }
        return events
    }

    override suspend fun fetchCalendars(accessToken: String): List<CalendarInfo> {
        val items = listAllItems(RequestBlock(accessToken, null, 21))
        val destination = ArrayList<CalendarInfo>(items.size)
        for (item in items) {
            // The !! throws NullPointerException for an entry without an id, which aborts the
            // whole listing.
            val calendarId = JsonUtils.getString(item, "id")!!
            // The name comes from summaryOverride first, then summary, then the id.
            var name = JsonUtils.getString(item, "summaryOverride")
            if (name == null) {
                name = JsonUtils.getString(item, "summary")
                if (name == null) name = JsonUtils.getString(item, "id")!!
            }
            val parsedColor = ColorUtils.parseColor(JsonUtils.getString(item, "backgroundColor"))
            // Without a parseable backgroundColor, the colour is the fixed ARGB value 0xFF4285F4.
            val color = parsedColor ?: 0xFF4285F4.toInt()
            // Only the owner and writer access roles allow writing; reader, other or missing roles
            // do not.
            val canWrite = listOf("owner", "writer").contains(JsonUtils.getString(item, "accessRole"))
            val primaryFlag = JsonUtils.getBoolean(item, "primary")
            val isPrimary = primaryFlag == true
            // A primary calendar counts as selected even when selected is false or missing.
            val isSelected = JsonUtils.getBoolean(item, "selected") == true || JsonUtils.getBoolean(item, "primary") == true
            destination.add(CalendarInfo(calendarId, name, color, canWrite, isPrimary, isSelected))
        }
        return destination
    }

    // Loads pages until the response carries no "nextPageToken", collecting every "items" entry.
    suspend fun listAllItems(loadPage: suspend (String?) -> Any?): ArrayList<JsonObject> {
        val items = ArrayList<JsonObject>()
        // Example: a first page with items [a, b] and token T, then a page [c] with no token,
        // gives [a, b, c] after the calls loadPage(null) and loadPage(T). Each page must be a
        // JsonObject, or the cast throws ClassCastException.
        var page = loadPage(null)
        while (true) {
            val json = page as JsonObject
            JsonUtils.getArray(json, "items").toCollection(items)
            val pageToken = JsonUtils.getString(json, "nextPageToken") ?: return items
            page = loadPage(pageToken)
        }
    }
}
