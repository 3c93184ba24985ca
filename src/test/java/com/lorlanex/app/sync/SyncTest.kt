/*
 * Runs the app that Robolectric starts from the manifest against a test HTTP server and a calendar
 * content provider registered in Robolectric. seed() gives each remote source one account,
 * calendar and event, and puts two calendars and one event on the phone side. The tests check that
 * start-up enqueues a single unique sync, that a sync fills the store from all three sources, and
 * that a refused token marks only its own account while RefreshReceiver still finishes. settle()
 * waits for start-up coroutines before any test writes, and stop() closes the server.
 */
package com.lorlanex.app.sync

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.lorlanex.app.LorlaNexApp
import com.lorlanex.app.authState
import com.lorlanex.app.data.CalendarSource
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** The app as Robolectric starts it from the manifest, with the stand-in server and the phone stand-in. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    /**
     * Robolectric builds the app from the manifest, so its onCreate has already run, and enqueued
     * its work, before each test.
     */
    private val app = RuntimeEnvironment.getApplication() as LorlaNexApp
    /**
     * JUnit makes a new instance per test, so each test gets its own started server.
     */
    private val server = StandInServer().start().use()
    /**
     * A getter, so each use reads the repository's store from the app at that moment.
     */
    private val dao get() = app.repository.store
    /**
     * A day ahead, so every seeded event lies in the future at sync time.
     */
    private val soon = Instant.now().plus(1, ChronoUnit.DAYS)

    @Before
    fun settle() = runBlocking {
        // The start-up sync has nothing to do yet; let it end before the test writes.
        app.appScope.coroutineContext.job.children.forEach { it.join() }
    }

    @After
    fun stop() = server.close()

    /**
     * Registers the token with the server for that email, then stores an account whose AppAuth
     * state carries the same token, with no sync yet and no error.
     */
    private fun account(id: String, source: CalendarSource, email: String, token: String) = runBlocking {
        server.account(token, email)
        dao.upsertAccount(AccountEntity(id, source, email, authState(token), false, null, null))
    }

    /**
     * Numbers go in as Long whatever their type, so Int and Long values both fit ContentValues; a
     * value that is neither String nor Number fails the cast. The insert's URI is returned.
     */
    private fun phone(table: Uri, vararg values: Pair<String, Any>) = app.contentResolver.insert(table, ContentValues().apply {
        for ((k, v) in values) if (v is String) put(k, v) else put(k, (v as Number).toLong())
    })!!

    private fun seed() {
        account("g1", CalendarSource.GOOGLE, "ana@example.com", "g")
        server.calendar("g", """{"id":"ana@example.com","summary":"Ana","primary":true,"accessRole":"owner"}""")
        server.event("g", "ana@example.com", """{"id":"e1","summary":"Réunion","start":{"dateTime":"$soon"},"end":{"dateTime":"${soon.plusSeconds(3600)}"}}""")
        account("m1", CalendarSource.MICROSOFT, "zoe@live.fr", "m")
        server.calendar("m", """{"id":"cal-z","name":"Zoé","canEdit":true,"isDefaultCalendar":true}""")
        // Instant.toString ends in Z, but this event form takes a local date-time with a separate
        // time zone, so the Z is stripped.
        server.event("m", "cal-z", """{"id":"z1","subject":"Dîner","start":{"dateTime":"${soon.toString().removeSuffix("Z")}","timeZone":"UTC"},"end":{"dateTime":"${soon.plusSeconds(7200).toString().removeSuffix("Z")}","timeZone":"UTC"}}""")
        // Registering the provider under the calendar authority sends both phone() inserts and the
        // app's calendar queries to it.
        Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // The returned URI ends in the new row's id, which the phone event below uses as its
        // calendar_id.
        val home = phone(CalendarContract.Calendars.CONTENT_URI, "calendar_displayName" to "Maison", "account_name" to "Téléphone",
            "calendar_color" to 0xFF00AA00, "calendar_access_level" to 700, "visible" to 1, "isPrimary" to 1)
        // Its account name differs from g1's email only in letter case, yet the sync test expects
        // it hidden, so the matching ignores case.
        phone(CalendarContract.Calendars.CONTENT_URI, "calendar_displayName" to "Ana (copie)", "account_name" to "ANA@example.com",
            "calendar_color" to 0xFF0000AA, "calendar_access_level" to 200, "visible" to 1)
        phone(CalendarContract.Events.CONTENT_URI, "calendar_id" to home.lastPathSegment!!.toLong(), "title" to "Dentiste",
            "dtstart" to soon.toEpochMilli(), "dtend" to soon.plusSeconds(1800).toEpochMilli())
    }

    @Test
    fun startEnqueuesTheUniqueSyncOnceAndASecondStartKeepsIt() {
        val first = WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get(10, TimeUnit.SECONDS)
        assertEquals(1, first.size)
        assertEquals(WorkInfo.State.ENQUEUED, first[0].state)
        // A second start must keep the same work id, neither replacing it nor adding a second
        // entry.
        app.onCreate()
        assertEquals(first.map { it.id }, WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get(10, TimeUnit.SECONDS).map { it.id })
    }

    @Test
    fun syncFillsCalendarsAndEventsFromGoogleMicrosoftAndThePhone() = runBlocking {
        seed()
        app.repository.sync()
        val calendars = dao.getCalendars().associateBy { it.name }
        assertEquals(setOf("Ana", "Zoé", "Maison", "Ana (copie)"), calendars.keys)
        assertTrue(calendars.getValue("Maison").visible)
        // A phone calendar of an account that is already linked starts hidden.
        assertEquals(false, calendars.getValue("Ana (copie)").visible)
        // A window from 0 to Long.MAX_VALUE takes in every stored event.
        val events = dao.observeEvents(0, Long.MAX_VALUE).first()
        assertEquals(setOf("Réunion", "Dîner", "Dentiste"), events.map { it.title }.toSet())
        assertTrue(dao.getAccounts().all { it.lastSync != null && it.lastError == null })
    }

    @Test
    fun aRefusedTokenLeavesItsErrorAndTheRefreshReceiverFinishesAfterItsSync() {
        seed()
        // "expired" was never registered with the server, and the checks below expect a 401 for
        // it.
        runBlocking { dao.upsertAccount(dao.getAccounts().first { it.id == "g1" }.copy(authState = authState("expired"))) }
        // A hand-built PendingResult is given to the receiver so the test can see when its async
        // work calls finish.
        val pending = BroadcastReceiver.PendingResult(0, null, null, 0, false, false, null, 0, 0)
        val receiver = RefreshReceiver().apply { setPendingResult(pending) }
        receiver.onReceive(app, Intent(app, RefreshReceiver::class.java))
        // The future completes only when the receiver finishes; the test fails if that takes more
        // than 20 seconds.
        shadowOf(pending).future.get(20, TimeUnit.SECONDS)
        runBlocking {
            val accounts = dao.getAccounts().associateBy { it.id }
            assertTrue(accounts.getValue("g1").lastError!!.startsWith("HTTP 401"))
            assertTrue(accounts.getValue("g1").needsReconnect)
            assertNull(accounts.getValue("m1").lastError)
            assertFalse(accounts.getValue("m1").needsReconnect)
            // No sync ran before this one and g1's failed, so its calendar was never stored, while
            // m1's calendar and both phone calendars were.
            assertEquals(setOf("Zoé", "Maison", "Ana (copie)"), dao.getCalendars().map { it.name }.toSet())
        }
    }
}
