/*
 * Drives MainActivity in Robolectric against the app's own store and checks what the agenda shows
 * and what its taps start. Before each test, the app scope's running jobs are joined. The store
 * then gets two calendars, one visible and one hidden, with timed events tomorrow and the day
 * after. Screen reads the composed texts and taps by label, and the application and
 * AppWidgetManager shadows report which activity started, which widget ids got bound and which
 * permissions were asked for. The all-day test swaps the JVM's default time zone only for its own
 * run and puts it back in a finally block.
 */
package com.lorlanex.app.ui

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import androidx.lifecycle.ViewModelProvider
import com.lorlanex.app.widget.MonthDayWidgetReceiver
import com.lorlanex.app.widget.MonthWidgetReceiver
import com.lorlanex.app.LorlaNexApp
import com.lorlanex.app.data.CalendarSource
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZoneId
import java.util.TimeZone
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CalendarEntity
import unnamed.DateUtils
import unnamed.EventEntity

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The cast fails unless the application class Robolectric builds from the manifest is
     * LorlaNexApp.
     */
    private val app = RuntimeEnvironment.getApplication() as LorlaNexApp
    private val zone = ZoneId.systemDefault()
    /**
     * Seeding from tomorrow on keeps every event ahead of now, whatever hour the test runs at.
     */
    private val tomorrow = LocalDate.now(zone).plusDays(1)

    /**
     * Epoch milliseconds of the whole hour on that day in the default zone. For example, tomorrow
     * and 15 give tomorrow's 15:00 local, and hour + 1 gives the end an hour later.
     */
    private fun at(day: LocalDate, hour: Int) = day.atTime(hour, 0).atZone(zone).toInstant().toEpochMilli()

    init {
        // Robolectric keeps statics from one test to the next: this factory would make view models for an earlier test's app.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @Before
    fun seed() = runBlocking {
        // Joins each child job already running in the app's scope, so the seeding below is written
        // only after that work has ended.
        app.appScope.coroutineContext.job.children.forEach { it.join() }
        val dao = app.repository.store
        // The two calendars differ only in their id and in the visible flag.
        fun calendar(id: String, visible: Boolean) = CalendarEntity(id, CalendarSource.GOOGLE, null, "ana@example.com", id, id, 0xFF336699.toInt(), true, visible, false)
        fun event(id: String, calendar: String, day: LocalDate, hour: Int) = EventEntity(id, calendar, "Titre $id", null, at(day, hour), at(day, hour + 1), false, null, null, null, null)
        dao.upsertCalendars(listOf(calendar("shown", true), calendar("hidden", false)))
        // Inserted out of time order (15:00 before 09:00), so the first test proves that the
        // screen sorts them: early, late, then next on the following day.
        dao.replaceEvents("shown", listOf(event("late", "shown", tomorrow, 15), event("early", "shown", tomorrow, 9), event("next", "shown", tomorrow.plusDays(1), 10)))
        // The hidden calendar's 11:00 event falls between early and late, so it would show in the
        // middle of the list if hidden calendars leaked through.
        dao.replaceEvents("hidden", listOf(event("secret", "hidden", tomorrow, 11)))
    }

    /**
     * setup() runs create, start, resume and visible, and settle then lets the composition and its
     * loading finish before any text is read.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { Screen(it).settle() }

    @Test
    fun showsTheVisibleCalendarsEventsUnderTheirDaysInTimeOrderAndATapOpensOne() {
        val screen = Screen(start())
        // Only texts starting with Titre are kept, which drops day headers and other labels.
        assertEquals(listOf("Titre early", "Titre late", "Titre next"), screen.texts.filter { it.startsWith("Titre") })
        screen.tap("Titre late")
        // nextStartedActivity takes the intent that the tap started off the shadow's queue.
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.lorlanex.app.ui.EventDetailActivity", started.component!!.className)
        assertEquals("late", started.getStringExtra("id"))
        assertEquals("lorlanex://event/late", started.dataString)
    }

    @Test
    fun allDayEventsAreListedOnTheirDatesInAZoneAwayFromUtc() {
        // At this hour the zone's date is not UTC's: a day's all-day events, kept at UTC midnight, end there on another day.
        val shifted = if (Instant.now().atZone(ZoneOffset.UTC).hour < 12) "Etc/GMT+12" else "Etc/GMT-14"
        // Saved so that the finally block can restore it, since later tests in the same JVM read
        // the default zone.
        val previous = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone(shifted))
        try {
            // Without an argument, LocalDate.now() uses the shifted default, so this date differs
            // from UTC's.
            val today = LocalDate.now()
            fun allDay(id: String, day: LocalDate) = EventEntity(id, "shown", "Titre $id", null, DateUtils.toEpochMillis(day), DateUtils.toEpochMillis(day.plusDays(1)), true, null, null, null, null)
            // Replaces the seeded timed events of the shown calendar, so only these two all-day
            // events remain; any seeded title would otherwise break the assertion below.
            runBlocking { app.repository.store.replaceEvents("shown", listOf(allDay("hier", today.minusDays(1)), allDay("aujourdhui", today))) }
            // Yesterday's event ends at UTC midnight of today's date, and that end must not place
            // it on today's list.
            assertEquals(listOf("Titre aujourdhui"), Screen(start()).texts.filter { it.startsWith("Titre") })
        } finally {
            TimeZone.setDefault(previous)
        }
    }

    @Test
    fun theSettingsShowTheFourWidgetsAndOneAsksTheLauncherToPinIt() {
        val widgets = AppWidgetManager.getInstance(app)
        // Lets the pin request succeed in the shadow, so the tap below can bind a widget.
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        val screen = Screen(start()).tap("Réglages")
        assertTrue(screen.texts.containsAll(listOf("Agenda", "Mois", "Mois et jour", "Prochain événement")))
        screen.tap("Mois et jour")
        // Exactly one widget is bound for the month-and-day receiver, and none for the plain month
        // receiver, so the tap asked for the matching provider only.
        assertEquals(1, widgets.getAppWidgetIds(ComponentName(app, MonthDayWidgetReceiver::class.java)).size)
        assertEquals(0, widgets.getAppWidgetIds(ComponentName(app, MonthWidgetReceiver::class.java)).size)
    }

    @Test
    fun asksForTheNotificationPermissionOnTheFirstStartOnly() {
        val first = start()
        // The first start asks for POST_NOTIFICATIONS and nothing else.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(first).lastRequestedPermission.requestedPermissions.toList())
        val second = start()
        // A second activity of the same application requests nothing, so the app keeps track of
        // having asked already.
        assertNull(shadowOf(second).lastRequestedPermission)
    }
}
