package unnamed

import java.io.IOException
import java.time.Instant
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandInServer

// Each client as a new user meets it, through the stand-in server: two items a page, so every list
// takes more than one page.
class CalendarClientsTest {
    /**
     * A page size of two makes the three calendars and five events span two and three pages, so a
     * client that reads only the first page fails these assertions.
     */
    private val server = StandInServer(pageSize = 2).start().use()
    /**
     * The window runs from March 1 to March 8 UTC; e5 (April) and m5 (February) fall outside it
     * and must not be returned.
     */
    private val from = Instant.parse("2025-03-01T00:00:00Z")
    private val until = Instant.parse("2025-03-08T00:00:00Z")

    @After
    fun stop() = server.close()

    private fun millis(text: String) = Instant.parse(text).toEpochMilli()

    /**
     * All-day bounds are expected as DateUtils' millis for a local date, so the clients must
     * convert date-only values the same way.
     */
    private fun day(text: String) = DateUtils.toEpochMillis(LocalDate.parse(text))

    @Test
    fun googleListsCalendarsAndEventsAndReadsBackANewEvent() = runBlocking {
        server.account("g", "ana@example.com")
        server.calendar("g", """{"id":"ana@example.com","summary":"Ana","primary":true,"accessRole":"owner","backgroundColor":"#9fe1e7"}""")
        // summaryOverride wins over summary: the expected name is "Team", not "Équipe".
        server.calendar("g", """{"id":"team@group.calendar.google.com","summary":"Équipe","summaryOverride":"Team","accessRole":"reader","selected":true}""")
        // An unreadable color "?" gets the same fallback color as a calendar with no color at all.
        server.calendar("g", """{"id":"fr#holiday@group.v.calendar.google.com","summary":"Fériés","accessRole":"reader","backgroundColor":"?"}""")
        // The +01:00 offset makes 10:00 local equal 09:00Z, the start expected in meeting.
        val week = """"start":{"dateTime":"2025-03-04T10:00:00+01:00"},"end":{"dateTime":"2025-03-04T11:00:00+01:00"}"""
        // From these attendees, the room resource is dropped, needsAction becomes PENDING, and the
        // description is trimmed.
        server.event("g", "ana@example.com", """{"id":"e1","summary":"Réunion","location":"Salle 2","description":" Ordre du jour ",$week,
            "htmlLink":"https://calendar/e1","recurringEventId":"r1","attendees":[
            {"email":"ana@example.com","organizer":true,"responseStatus":"accepted"},
            {"email":"salle@resource.calendar.google.com","resource":true,"responseStatus":"accepted"},
            {"email":"bob@example.com","displayName":"Bob","responseStatus":"needsAction","optional":true}]}""")
        // A blank summary becomes "(Sans titre)"; with no htmlLink, the link is built from the
        // calendar id with @ encoded as %40.
        server.event("g", "ana@example.com", """{"id":"e2","summary":" ","start":{"date":"2025-03-05"},"end":{"date":"2025-03-07"}}""")
        // Cancelled events and workingLocation events are both left out of the list.
        server.event("g", "ana@example.com", """{"id":"e3","status":"cancelled",$week}""")
        server.event("g", "ana@example.com", """{"id":"e4","eventType":"workingLocation",$week}""")
        server.event("g", "ana@example.com", """{"id":"e5","summary":"Plus tard","start":{"date":"2025-04-01"},"end":{"date":"2025-04-02"}}""")

        assertEquals("ana@example.com", GoogleCalendarClient.fetchPrimaryCalendarId("g"))
        assertEquals(listOf(
            CalendarInfo("ana@example.com", "Ana", 0xFF9FE1E7.toInt(), true, true, true),
            CalendarInfo("team@group.calendar.google.com", "Team", -12417548, false, false, true),
            CalendarInfo("fr#holiday@group.v.calendar.google.com", "Fériés", -12417548, false, false, false),
        ), GoogleCalendarClient.fetchCalendars("g"))
        val meeting = CalendarEvent("e1", "Réunion", "Salle 2", millis("2025-03-04T09:00:00Z"), millis("2025-03-04T10:00:00Z"), false,
            "https://calendar/e1", "r1", "Ordre du jour", listOf(
                Attendee(null, "ana@example.com", ResponseStatus.ACCEPTED, true, false),
                Attendee("Bob", "bob@example.com", ResponseStatus.PENDING, false, true)))
        val leave = CalendarEvent("e2", "(Sans titre)", null, day("2025-03-05"), day("2025-03-07"), true,
            "https://calendar.google.com/calendar/event/ana%40example.com/e2", null, null, emptyList())
        assertEquals(listOf(meeting, leave), GoogleCalendarClient.fetchEvents("g", "ana@example.com", from, until))

        GoogleCalendarClient.createEvent("g", "ana@example.com", EventDraft("Dîner", "Chez Léa", " ", day("2025-03-06"), day("2025-03-07"), true))
        val dinner = CalendarEvent("google-1", "Dîner", "Chez Léa", day("2025-03-06"), day("2025-03-07"), true,
            "https://calendar.google.com/calendar/event/ana%40example.com/google-1", null, null, emptyList())
        assertEquals(listOf(meeting, leave, dinner), GoogleCalendarClient.fetchEvents("g", "ana@example.com", from, until))
    }

    @Test
    fun graphListsCalendarsAndEventsAndReadsBackANewEvent() = runBlocking {
        server.account("m", "ana@contoso.com")
        server.calendar("m", """{"id":"AAMk1","name":"Calendrier","hexColor":"#0078d4","isDefaultCalendar":true,"canEdit":true}""")
        // An empty hexColor falls back to the named color, so lightGreen gives 0xFF5BB974.
        server.calendar("m", """{"id":"AAMk2","name":"Anniversaires","color":"lightGreen","hexColor":"","canEdit":false}""")
        // With no name and an "auto" color, the calendar is expected to take the name "Calendrier"
        // and the color 0xFF0078D4.
        server.calendar("m", """{"id":"AAMk3","color":"auto","hexColor":""}""")
        // Graph gives local times with a time zone: Europe/Paris is UTC+1 in early March, so 10:00
        // becomes 09:00Z.
        val week = """"start":{"dateTime":"2025-03-04T10:00:00.0000000","timeZone":"Europe/Paris"},
            "end":{"dateTime":"2025-03-04T11:00:00.0000000","timeZone":"Europe/Paris"}"""
        // An empty location displayName becomes null. The organizer Bob is listed first, flagged
        // as organizer, and counted as accepted; an attendee whose name equals the address loses
        // the name; the resource is dropped and "none" becomes PENDING.
        server.event("m", "AAMk1", """{"id":"m1","subject":"Point","location":{"displayName":""},$week,"webLink":"https://outlook/m1",
            "seriesMasterId":"s1","body":{"content":" Ordre du jour "},"organizer":{"emailAddress":{"name":"Bob","address":"bob@contoso.com"}},
            "attendees":[{"type":"required","status":{"response":"accepted"},"emailAddress":{"name":"ana@contoso.com","address":"ana@contoso.com"}},
            {"type":"resource","status":{"response":"accepted"},"emailAddress":{"name":"Salle","address":"salle@contoso.com"}},
            {"type":"optional","status":{"response":"none"},"emailAddress":{"name":"Chloé","address":"chloe@contoso.com"}}]}""")
        // With isAllDay, midnight date-times are read as whole days, matching day().
        server.event("m", "AAMk1", """{"id":"m2","subject":"Congés","isAllDay":true,"start":{"dateTime":"2025-03-05T00:00:00.0000000",
            "timeZone":"Europe/Paris"},"end":{"dateTime":"2025-03-07T00:00:00.0000000","timeZone":"Europe/Paris"}}""")
        server.event("m", "AAMk1", """{"id":"m3","isCancelled":true,$week}""")
        // Events the user declined are left out, like cancelled ones.
        server.event("m", "AAMk1", """{"id":"m4","responseStatus":{"response":"declined"},$week}""")
        server.event("m", "AAMk1", """{"id":"m5","subject":"Avant","start":{"dateTime":"2025-02-01T10:00:00","timeZone":"UTC"}}""")

        assertEquals("ana@contoso.com", GraphCalendarClient.fetchUserEmail("m"))
        assertEquals(listOf(
            CalendarInfo("AAMk1", "Calendrier", 0xFF0078D4.toInt(), true, true, true),
            CalendarInfo("AAMk2", "Anniversaires", 0xFF5BB974.toInt(), false, false, true),
            CalendarInfo("AAMk3", "Calendrier", 0xFF0078D4.toInt(), false, false, true),
        ), GraphCalendarClient.fetchCalendars("m"))
        val meeting = CalendarEvent("m1", "Point", null, millis("2025-03-04T09:00:00Z"), millis("2025-03-04T10:00:00Z"), false,
            "https://outlook/m1", "s1", "Ordre du jour", listOf(
                Attendee("Bob", "bob@contoso.com", ResponseStatus.ACCEPTED, true, false),
                Attendee(null, "ana@contoso.com", ResponseStatus.ACCEPTED, false, false),
                Attendee("Chloé", "chloe@contoso.com", ResponseStatus.PENDING, false, true)))
        // With no webLink, the expected link is built from the calendar id and the event id.
        val leave = CalendarEvent("m2", "Congés", null, day("2025-03-05"), day("2025-03-07"), true,
            "https://outlook.office.com/calendar/item/AAMk1/m2", null, null, emptyList())
        assertEquals(listOf(meeting, leave), GraphCalendarClient.fetchEvents("m", "AAMk1", from, until))

        val start = millis("2025-03-06T19:00:00Z")
        // 7_200_000 ms is a two-hour event; the blank location " " is expected back as null.
        GraphCalendarClient.createEvent("m", "AAMk1", EventDraft("Dîner", " ", "Apporter le vin", start, start + 7_200_000, false))
        val dinner = CalendarEvent("AAMk-1", "Dîner", null, start, start + 7_200_000, false,
            "https://outlook.office.com/calendar/item/AAMk1/AAMk-1", null, "Apporter le vin", emptyList())
        assertEquals(listOf(meeting, leave, dinner), GraphCalendarClient.fetchEvents("m", "AAMk1", from, until))
    }

    @Test
    fun aFailedAnswerThrows() {
        // An account the server does not know gets an HTTP 401 answer, which the client turns into
        // an IOException whose message starts with the status.
        val failure = assertThrows(IOException::class.java) { runBlocking { GraphCalendarClient.fetchCalendars("unknown") } }
        assertTrue(failure.message!!.startsWith("HTTP 401"))
    }
}
