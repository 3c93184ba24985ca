/*
 * Reads the signed-in user's address, calendars and events from Microsoft Graph, and creates
 * events there, turning Graph JSON into CalendarInfo, CalendarEvent and Attendee values. Listing
 * requests go through fetchAllPages, which asks for UTC times and plain-text bodies, so
 * toEpochMillis can read each dateTime as UTC. createEvent sends times built by toDateTimeObject,
 * which are also labelled UTC. Requests made through HttpApi.api run on the IO dispatcher, and the
 * object holds no state beyond the colour table and the default colour.
 */
package unnamed

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject

object GraphCalendarClient : CalendarClient {

    override suspend fun fetchUserEmail(token: String): String? {
        val profile = HttpApi.get("https://graph.microsoft.com/v1.0/me?\$select=mail,userPrincipalName", token)
        // Falls back to userPrincipalName when mail is absent. If both are missing, error throws
        // an IllegalStateException instead of returning.
        return profile.string("mail")
            ?: profile.string("userPrincipalName")
            ?: run { error("Compte Microsoft sans adresse"); null }
    }

    override suspend fun fetchCalendars(token: String): List<CalendarInfo> {
        val body = fetchAllPages(
            token,
            "https://graph.microsoft.com/v1.0/me/calendars?\$select=id,name,color,hexColor,canEdit,isDefaultCalendar&\$top=100"
        )
        // The colour comes from the parsed hexColor first, then from the named Graph colour, then
        // from defaultColor. A calendar with no id makes the !! throw and fails the whole list.
        // visible is always true.
        return body.map { cal ->
            CalendarInfo(
                id = cal.string("id")!!,
                name = cal.string("name") ?: "Calendrier",
                color = ColorUtils.parse(cal.string("hexColor")) ?: colorNames[cal.string("color")] ?: defaultColor,
                primary = cal.bool("isDefaultCalendar") == true,
                writable = cal.bool("canEdit") == true,
                visible = true,
            )
        }
    }

    override suspend fun fetchEvents(token: String, calendarId: String, start: Instant, end: Instant): List<CalendarEvent> {
        val url = "https://graph.microsoft.com/v1.0/me/calendars/${HttpApi.encode(calendarId)}/calendarView" +
            "?startDateTime=${HttpApi.encode(start.toString())}&endDateTime=${HttpApi.encode(end.toString())}" +
            "&\$top=500&\$select=id,subject,location,start,end,isAllDay,isCancelled,webLink,responseStatus,seriesMasterId,body,attendees,organizer"
        // Events that are cancelled, declined by the user, or missing an id or a start are
        // dropped. A missing end takes the start time, which gives a zero-length event.
        return fetchAllPages(token, url).mapNotNull { event ->
            // Annulé ou décliné : ignoré.
            if (event.bool("isCancelled") == true) {
                return@mapNotNull null
            }
            if (event.obj("responseStatus")?.string("response") == "declined") {
                return@mapNotNull null
            }
            val allDay = event.bool("isAllDay") == true
            val startMs = toEpochMillis(allDay, event.obj("start")) ?: return@mapNotNull null
            val id = event.string("id") ?: return@mapNotNull null
            val endMs = toEpochMillis(allDay, event.obj("end")) ?: startMs
            // The body text is trimmed, turned into null when blank, and cut to its first 5000
            // characters.
            val description = event.obj("body")?.string("content")?.trim()?.ifBlank { null }?.take(5000)
            val organizer = event.obj("organizer")?.obj("emailAddress")
            // Resource attendees, such as rooms, are left out. A display name equal to the address
            // is dropped, so only a distinct name is kept.
            val attendees = event.array("attendees").filter { it.string("type") != "resource" }.map { attendee ->
                val mail = attendee.obj("emailAddress")
                val status = attendee.obj("status")?.string("response")
                val attendeeName = mail?.string("name")
                    ?.takeIf { it != mail.string("address") }
                Attendee(
                    name = attendeeName,
                    email = mail?.string("address"),
                    response = when (status) {
                        "accepted", "organizer" -> ResponseStatus.ACCEPTED
                        "tentativelyAccepted" -> ResponseStatus.TENTATIVE
                        "declined" -> ResponseStatus.DECLINED
                        // An attendee with no response status counts as pending, the same as any
                        // response value not listed above.
                        null -> ResponseStatus.PENDING
                        else -> ResponseStatus.PENDING
                    },
                    organizer = status == "organizer" || EmailUtils.same(mail?.string("address"), organizer?.string("address")),
                    optional = attendee.string("type") == "optional",
                )
            }.let {
                // Ajoute l'organisateur en tête s'il ne figure pas parmi les participants.
                if (it.isNotEmpty() && organizer != null && it.none { a -> a.organizer }) {
                    // The organizer is added only when some attendees exist and none of them is
                    // already flagged as organizer, so events with no attendees keep an empty
                    // list.
                    listOf(
                        Attendee(
                            name = organizer.string("name"),
                            email = organizer.string("address"),
                            response = ResponseStatus.ACCEPTED,
                            organizer = true,
                            optional = false,
                        )
                    ) + it
                } else {
                    it
                }
            }
            CalendarEvent(
                id = id,
                title = event.string("subject")?.ifBlank { null } ?: "(Sans titre)",
                location = event.obj("location")?.string("displayName")?.ifBlank { null },
                startMillis = startMs,
                endMillis = endMs,
                allDay = allDay,
                link = event.string("webLink"),
                recurrenceId = event.string("seriesMasterId"),
                description = description,
                attendees = attendees,
            )
        }
    }

    /**
     * Start and end are sent as UTC wall-clock times, and the response is not read.
     */
    override suspend fun createEvent(token: String, calendarId: String, event: EventDraft) {
        val url = "https://graph.microsoft.com/v1.0/me/calendars/${HttpApi.encode(calendarId)}/events"
        // Une localisation ou une description vide vaut null.
        val body = obj(
            "subject" to event.title,
            "isAllDay" to event.allDay,
            "start" to toDateTimeObject(event.startMillis),
            "end" to toDateTimeObject(event.endMillis),
            "location" to event.location.ifBlank { null }?.let { obj("displayName" to it) },
            "body" to event.description.takeIf { !it.isBlank() }?.let { obj("contentType" to "text", "content" to it) },
        )

        // The POST runs on the IO dispatcher, like the page fetches.
        withContext(Dispatchers.IO) {
            HttpApi.api(
                url = url,
                method = "POST",
                accessToken = token,
                headers = emptyMap(),
                body = body,
            )
        }
    }

    // Une journée entière est décalée de 12 h avant d'en prendre la date locale.
    @JvmStatic
    fun toEpochMillis(allDay: Boolean, node: JsonObject?): Long? {
        val dateTime = node?.string("dateTime") ?: return null
        // The string has no offset because the Prefer header requested UTC, so it parses as a
        // LocalDateTime.
        val local = LocalDateTime.parse(dateTime)
        // For all-day events, a start at 00:00 moves to 12:00 of the same day, so its date stays
        // the same. A time of 12:00 or later moves into the next date. Timed events are read as
        // UTC instants.
        return if (allDay) DateUtils.toEpochMillis(local.plusHours(12).toLocalDate()) else local.toInstant(ZoneOffset.UTC).toEpochMilli()
    }

    /**
     * Formats milliseconds as a UTC time to whole seconds. The milliseconds are dropped, so 1500
     * ms past a second is written as that second plus one.
     */
    @JvmStatic
    fun toDateTimeObject(millis: Long): JsonObject {
        val dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC)
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
        return obj("dateTime" to dateTime, "timeZone" to "UTC")
    }

    // Demande les dates en UTC et le corps en texte, puis suit les pages @odata.nextLink.
    suspend fun fetchAllPages(token: String, firstUrl: String): List<JsonObject> {
        // Pages are appended in the order they are fetched, so the result keeps the server's order
        // across pages.
        val result = mutableListOf<JsonObject>()
        var url: String? = firstUrl
        while (url != null) {
            // The current URL is copied into a val because the lambda below can't smart-cast the
            // changing var url.
            val pageUrl = url
            val headers = mapOf("Prefer" to """outlook.timezone="UTC", outlook.body-content-type="text"""")
            val body = withContext(Dispatchers.IO) {
                HttpApi.api(
                    url = pageUrl,
                    method = "GET",
                    accessToken = token,
                    headers = headers,
                    body = null,
                )
            }
            result += body.array("value")
            // The loop ends when a page has no @odata.nextLink.
            url = body.string("@odata.nextLink")
        }
        return result
    }

    // Couleurs nommées de Graph, en ARGB.
    @JvmField
    val colorNames: LinkedHashMap<String, Int> = linkedMapOf(
        "lightBlue" to 0xFF4A89DC.toInt(),
        "lightGreen" to 0xFF5BB974.toInt(),
        "lightOrange" to 0xFFF4A236.toInt(),
        "lightGray" to 0xFF9AA0A6.toInt(),
        "lightYellow" to 0xFFE6C619.toInt(),
        "lightTeal" to 0xFF2BB3B1.toInt(),
        "lightPink" to 0xFFE06FA8.toInt(),
        "lightBrown" to 0xFFA67B5B.toInt(),
        "lightRed" to 0xFFE0564B.toInt(),
    )

    /**
     * Used by fetchCalendars when the hexColor does not parse and the colour name is not in
     * colorNames.
     */
    @JvmField
    val defaultColor = 0xFF0078D4.toInt()
}
