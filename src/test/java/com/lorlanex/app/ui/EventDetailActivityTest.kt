/*
 * Drives EventDetailActivity against a store seeded with one calendar and three events tomorrow:
 * two share series s1, and one has no series. The first test checks the rendered place, calendar,
 * attendee summary and notes, the not-found text for an unknown id, and that a missing id finishes
 * the screen. The second hides two series from the detail screen, checks that the main agenda
 * omits them, then re-shows them from the settings.
 */
package com.lorlanex.app.ui

import android.content.Intent
import com.lorlanex.app.LorlaNexApp
import com.lorlanex.app.data.CalendarSource
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import unnamed.CalendarEntity
import unnamed.EventEntity
import unnamed.HiddenSeries

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EventDetailActivityTest {
    private val app = RuntimeEnvironment.getApplication() as LorlaNexApp
    private val day = LocalDate.now(ZoneId.systemDefault()).plusDays(1)

    /**
     * Turns an hour of tomorrow in the system zone into epoch milliseconds, so the events sit on
     * that local day whatever the zone.
     */
    private fun at(hour: Int) = day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Before
    fun seed() = runBlocking {
        // Waits for the app's start-up coroutines before seeding, so they cannot write alongside
        // it.
        app.appScope.coroutineContext.job.children.forEach { it.join() }
        val dao = app.repository.store
        dao.upsertCalendars(listOf(CalendarEntity("cal", CalendarSource.GOOGLE, null, "ana@example.com", "r", "Travail", 0xFF336699.toInt(), true, true, false)))
        // The attendees are one accepted and one declined optional attendee with no name, which
        // the check expects as "1 oui · 1 non" and the bare email.
        dao.replaceEvents("cal", listOf(
            EventEntity("e1", "cal", "Réunion", "Salle 2", at(10), at(11), false, null, "s1", "Ordre du jour", """[{"name":"Bob","email":"bob@example.com","response":"ACCEPTED","organizer":false,"optional":false},
                {"name":null,"email":"zoe@live.fr","response":"DECLINED","organizer":false,"optional":true}]"""),
            EventEntity("e2", "cal", "Réunion", null, at(14), at(15), false, null, "s1", null, null),
            EventEntity("e3", "cal", "Dentiste", null, at(16), at(17), false, null, null, null, null),
        ))
    }

    /**
     * With a null id the extra is left off entirely, which the first test expects to finish the
     * activity.
     */
    private fun open(id: String?) = Robolectric.buildActivity(EventDetailActivity::class.java, Intent().apply { id?.let { putExtra("id", it) } }).setup().get()

    @Test
    fun showsTheEventItsPlaceCalendarAttendeesAndNotesOrThatItIsNotFound() {
        val screen = Screen(open("e1")).settle()
        assertTrue(screen.texts.toString(), screen.texts.containsAll(listOf("Réunion", "Salle 2", "Travail", "Ordre du jour", "2 invités",
            "1 oui · 1 non", "Bob", "bob@example.com · Accepté", "zoe@live.fr", "Refusé · facultatif")))
        assertTrue(Screen(open("nope")).settle().texts.any { it.startsWith("Événement introuvable") })
        assertTrue(open(null).isFinishing)
    }

    private fun hideSeries(id: String) {
        val detail = open(id)
        Screen(detail).settle().tap("Masquer").tap("Masquer cette série")
        // Hiding finishes the activity once its work ends; up to 20 settle rounds give it that
        // time before the check.
        repeat(20) { if (!detail.isFinishing) Screen(detail).settle() }
        assertTrue(detail.isFinishing)
    }

    @Test
    fun hidingTheSeriesLeavesItsEventsOutUntilShownAgainFromTheSettings() {
        hideSeries("e1")
        // A one-off event is a series of its own.
        hideSeries("e3")
        assertEquals(setOf(HiddenSeries("cal", "s1", "Réunion"), HiddenSeries("cal", "e3", "Dentiste")), runBlocking { app.repository.store.getHiddenSeries() }.toSet())
        val main = Screen(Robolectric.buildActivity(MainActivity::class.java).setup().get()).settle()
        assertTrue("Réunion" !in main.texts && "Dentiste" !in main.texts)
        // One "Réafficher" tap per hidden series brings both back before returning to the agenda.
        main.tap("Réglages").tap("Réafficher").tap("Réafficher").tap("Agenda")
        // Both s1 events, e1 and e2, show again.
        assertEquals(2, main.texts.count { it == "Réunion" })
    }
}
