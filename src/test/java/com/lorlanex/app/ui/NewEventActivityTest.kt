/*
 * Fills in NewEventActivity's form in Robolectric for three kinds of calendar and checks that each
 * saved event reaches the store behind the agenda. Before each test, the server gets one account
 * with one writable calendar for each remote source, and the store gets matching accounts.
 * CalendarProvider is registered under the calendar contract's authority and given one writable
 * calendar, and a sync then loads all of it so the form can list every calendar. Each test opens
 * the form on a fixed date through the date extra, types and taps by label through Screen, and
 * saves by tapping Enregistrer and then polling until the activity finishes.
 */
package com.lorlanex.app.ui

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import com.lorlanex.app.LorlaNexApp
import com.lorlanex.app.authState
import com.lorlanex.app.data.CalendarSource
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.CalendarProvider
import standin.StandInServer
import unnamed.AccountEntity

/** The form as the user fills it in, for each kind of calendar. */
@RunWith(RobolectricTestRunner::class)
class NewEventActivityTest {
    private val app = RuntimeEnvironment.getApplication() as LorlaNexApp
    /**
     * Started when the test instance is built and closed after each test in stop.
     */
    private val server = StandInServer().start().use()
    /**
     * A fixed day, so the date text shown by the form is known in advance.
     */
    private val day = LocalDate.of(2026, 12, 20)
    /**
     * A getter, so the store is read from the repository each time it is used.
     */
    private val dao get() = app.repository.store

    @Before
    fun seed() = runBlocking {
        // Joins the app scope's running jobs before anything is seeded.
        app.appScope.coroutineContext.job.children.forEach { it.join() }
        server.account("g", "ana@example.com")
        // Owner access, like canEdit on the second source, makes each remote calendar writable and
        // so offered by the form.
        server.calendar("g", """{"id":"ana@example.com","summary":"Ana","primary":true,"accessRole":"owner"}""")
        server.account("m", "zoe@live.fr")
        server.calendar("m", """{"id":"cal-z","name":"Zoé","canEdit":true,"isDefaultCalendar":true}""")
        // The store's accounts carry the auth states for the server accounts g and m registered
        // above.
        dao.upsertAccount(AccountEntity("g1", CalendarSource.GOOGLE, "ana@example.com", authState("g"), false, null, null))
        dao.upsertAccount(AccountEntity("m1", CalendarSource.MICROSOFT, "zoe@live.fr", authState("m"), false, null, null))
        // Registers CalendarProvider for CalendarContract.AUTHORITY, so the app's content resolver
        // reaches it for the phone's calendars.
        Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        // Both calendar permissions are granted up front, so no permission request comes up.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        app.contentResolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
            // In CalendarContract, access level 700 is the owner level, and visible 1 lets the
            // calendar be listed.
            put("calendar_displayName", "Maison"); put("account_name", "Téléphone"); put("calendar_access_level", 700); put("visible", 1)
        })
        // Syncs last, once the accounts and the provider exist, so all three calendars are in the
        // store before a form opens.
        app.repository.sync()
    }

    @After
    fun stop() = server.close()

    /**
     * The date goes in as an epoch day. Returns the activity together with an already settled
     * Screen.
     */
    private fun form(): Pair<NewEventActivity, Screen> {
        val intent = Intent(app, NewEventActivity::class.java).putExtra("date", day.toEpochDay())
        val activity = Robolectric.buildActivity(NewEventActivity::class.java, intent).setup().get()
        return activity to Screen(activity).settle()
    }

    /**
     * Reads every event in the range 0 to Long.MAX_VALUE, taking only the first value the flow
     * emits.
     */
    private fun titles() = runBlocking { dao.observeEvents(0, Long.MAX_VALUE).first().map { it.title } }

    /**
     * Saving finishes on background work, so this polls up to 40 times, each a 100 ms sleep plus a
     * settle, and does nothing once the activity is finishing. It asserts nothing; that is left to
     * the caller.
     */
    private fun save(screen: Screen, activity: NewEventActivity) {
        screen.tap("Enregistrer")
        repeat(40) { if (!activity.isFinishing) { Thread.sleep(100); screen.settle() } }
    }

    @Test
    fun aTimedGoogleEventAnAllDayMicrosoftOneAndAPhoneOneReachTheirCalendarsThenTheAgenda() {
        val (first, google) = form()
        // joinToString, because the date may sit inside a longer text.
        assertTrue("2026-12-20" in google.texts.joinToString())
        google.type("Titre", "Réunion").tap("Ana (ana@example.com)")
        save(google, first)
        assertTrue(first.isFinishing)
        val (second, microsoft) = form()
        // Toute la journée makes the second event all-day before its calendar is chosen.
        microsoft.type("Titre", "Congés").tap("Toute la journée").tap("Zoé (zoe@live.fr)")
        save(microsoft, second)
        val (third, phone) = form()
        phone.type("Titre", "Dentiste").tap("Maison (Téléphone)")
        save(phone, third)
        // Compared as a set, because the store's order is not part of this check.
        assertEquals(setOf("Réunion", "Congés", "Dentiste"), titles().toSet())
    }

    @Test
    fun whatIsFilledInStaysWhenThePhoneTurns() {
        val intent = Intent(app, NewEventActivity::class.java).putExtra("date", day.toEpochDay())
        val turned = Robolectric.buildActivity(NewEventActivity::class.java, intent).setup()
        Screen(turned.get()).settle().type("Titre", "Réunion").tap("Ana (ana@example.com)")
        // Android recreates the form from what it saved.
        val saved = Bundle().also { turned.saveInstanceState(it) }
        // setup(saved) hands the Bundle to the new activity's creation and restore steps.
        val screen = Screen(Robolectric.buildActivity(NewEventActivity::class.java, intent).setup(saved).get()).settle()
        assertTrue("Réunion" in screen.texts)
        // Enregistrer is still enabled, so both the title and the chosen calendar came back.
        assertTrue(screen.enabled("Enregistrer"))
    }

    @Test
    fun aRefusedPhoneInsertIsShownAndAnEmptyTitleCannotBeSaved() {
        val (activity, screen) = form()
        screen.tap("Maison (Téléphone)")
        // With a calendar chosen but no title, Enregistrer is disabled.
        assertFalse(screen.enabled("Enregistrer"))
        // Removing every calendar from the provider after the form has listed one makes the insert
        // done on save get refused.
        app.contentResolver.delete(CalendarContract.Calendars.CONTENT_URI, null, null)
        screen.type("Titre", "Dentiste")
        save(screen, activity)
        // On a refused insert the form stays open and shows the refusal as a text.
        assertFalse(activity.isFinishing)
        assertTrue("Android a refusé l'événement" in screen.texts)
    }
}
