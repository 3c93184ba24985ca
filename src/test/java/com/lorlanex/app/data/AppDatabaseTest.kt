/*
 * Checks the Room database through its agenda DAO under Robolectric. The first test writes
 * accounts, calendars, events and hidden entries, then reads them back in the order each query
 * gives. It also follows a live event flow across a replace, and checks what deleting an account
 * removes and what it keeps. The second test writes a version-1 schema and rows with raw SQL
 * before Room opens the file, so opening must migrate it to version 4 with the rows intact. open()
 * records the database so close() can shut it after each test.
 */
package com.lorlanex.app.data

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.AccountEntity
import unnamed.CalendarEntity
import unnamed.EventEntity
import unnamed.HiddenSeries
import unnamed.HiddenTitle

/**
 * A plain Application replaces the manifest's, so none of the app's own start-up code runs beside
 * these tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * This stays null until open() runs, so a test that fails before opening still tears down
     * without error.
     */
    private var database: AppDatabase? = null

    /** Opened as LorlaNexApp opens it. */
    private fun open(): AppDatabase =
        (Room.databaseBuilder(context, AppDatabase::class.java, "lorlanex.db").build() as AppDatabase).also { database = it }

    @After
    fun close() {
        database?.close()
    }

    /**
     * Arguments follow the calendars table's column order. The remote id is "r-" plus the id, the
     * colour is fixed, and writable and visible are both true.
     */
    private fun calendar(id: String, source: CalendarSource, accountId: String?, account: String, name: String, primary: Boolean) =
        CalendarEntity(id, source, accountId, account, "r-$id", name, 0xFF336699.toInt(), true, true, primary)

    /**
     * Each event's series id is "s-" plus its id, and it carries a one-attendee JSON list, so a
     * later read can check that list verbatim.
     */
    private fun event(id: String, calendarId: String, start: Long, end: Long) =
        EventEntity(id, calendarId, "Titre $id", null, start, end, false, null, "s-$id", null, """[{"email":"a@b.c"}]""")

    @Test
    fun givesBackWhatItTakesInTheOrdersTheSqlSets() = runBlocking {
        val dao = open().agendaDao()
        dao.upsertAccount(AccountEntity("m1", CalendarSource.MICROSOFT, "zoe@live.fr", "{}", false, null, null))
        // The three accounts go in out of email order, so the ordered check below can only pass if
        // the query sorts them.
        dao.upsertAccount(AccountEntity("g2", CalendarSource.GOOGLE, "yves@gmail.com", "{}", true, 42L, "expiré"))
        dao.upsertAccount(AccountEntity("g1", CalendarSource.GOOGLE, "anne@gmail.com", "{}", false, null, null))
        dao.upsertCalendars(
            listOf(
                calendar("c1", CalendarSource.GOOGLE, "g1", "anne@gmail.com", "Travail", false),
                calendar("c2", CalendarSource.GOOGLE, "g1", "anne@gmail.com", "Anne", true),
                calendar("c3", CalendarSource.DEVICE, null, "Téléphone", "Maison", false),
                calendar("c4", CalendarSource.MICROSOFT, "m1", "zoe@live.fr", "Agenda", true),
            )
        )
        // c1's events are inserted out of start order, and e3 lies after the 1000–5000 window
        // queried below.
        dao.replaceEvents("c1", listOf(event("e1", "c1", 3000, 4000), event("e2", "c1", 1000, 2000), event("e3", "c1", 9000, 9500)))
        dao.replaceEvents("c4", listOf(event("e4", "c4", 1500, 5000)))
        dao.hideSeries(HiddenSeries("c1", "s9", "Zumba"))
        dao.hideSeries(HiddenSeries("c4", "s8", "Apéro"))
        dao.hideTitle(HiddenTitle("yoga", "Yoga"))
        dao.hideTitle(HiddenTitle("cours", "Cours"))

        assertEquals(listOf("anne@gmail.com", "yves@gmail.com", "zoe@live.fr"), dao.observeAccounts().first().map { it.email })
        // A full equality check shows that needsReconnect, the nullable sync time and the error
        // text all survive a round trip.
        assertEquals(AccountEntity("g2", CalendarSource.GOOGLE, "yves@gmail.com", "{}", true, 42L, "expiré"), dao.getAccounts().first { it.id == "g2" })
        assertEquals(listOf("Maison", "Anne", "Travail", "Agenda"), dao.observeCalendars().first().map { it.name })
        assertEquals(null, dao.getCalendars().first { it.id == "c3" }.accountId)
        // Within 1000–5000, e3 (starting at 9000) is left out, and the rest come by start: e2 at
        // 1000, e4 at 1500, e1 at 3000.
        assertEquals(listOf("e2", "e4", "e1"), dao.observeEvents(1000, 5000).first().map { it.id })
        assertEquals("""[{"email":"a@b.c"}]""", dao.getEvent("e3")?.attendeesJson)
        // Hidden series come sorted by title and hidden titles by key; the keys list below is
        // compared as a set, so its order is not checked.
        assertEquals(listOf("Apéro", "Zumba"), dao.observeHiddenSeries().first().map { it.title })
        assertEquals(listOf("cours", "yoga"), dao.observeHiddenTitles().first().map { it.key })
        assertEquals(setOf("yoga", "cours"), dao.getHiddenTitleKeys().toSet())

        // An unlimited channel lets the collector send each emission without waiting for the test
        // to receive it.
        val seen = Channel<List<String>>(Channel.UNLIMITED)
        val watching = launch { dao.observeEvents(0, 10000).collect { events -> seen.send(events.map { it.id }) } }
        // The first emission is the current state; the timeout turns a flow that never emits into
        // a failure instead of a hang.
        assertEquals(listOf("e2", "e4", "e1", "e3"), withTimeout(5000) { seen.receive() })
        dao.replaceEvents("c1", listOf(event("e5", "c1", 100, 200)))
        // The replace drops e1, e2 and e3 from c1 and adds e5, whose start at 100 puts it ahead of
        // e4 at 1500.
        assertEquals(listOf("e5", "e4"), withTimeout(5000) { seen.receive() })
        // The collector never ends by itself, so runBlocking could not return until it is
        // cancelled.
        watching.cancel()
        dao.unhideSeries("c1", "s9")
        dao.unhideTitle("yoga")
        // Deleting m1 must take its calendar c4 and that calendar's event e4 with it, as the next
        // checks show.
        dao.deleteAccount("m1")
        assertEquals(listOf("e5"), dao.observeEvents(0, 10000).first().map { it.id })
        assertEquals(listOf("c1", "c2", "c3"), dao.getCalendars().map { it.id }.sorted())
        assertEquals(listOf("g1", "g2"), dao.getAccounts().map { it.id }.sorted())
        // c4's hidden series outlives both the unhide of c1's series and the deletion of c4's
        // account.
        assertEquals(listOf(HiddenSeries("c4", "s8", "Apéro")), dao.getHiddenSeries())
        assertEquals(listOf("cours"), dao.getHiddenTitleKeys())
    }

    @Test
    fun versionOneDatabaseOpensAsVersionFourWithItsRows() = runBlocking {
        // The databases directory may not exist yet, so it is created before SQLite opens the
        // file.
        val file = context.getDatabasePath("lorlanex.db").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE accounts (id TEXT NOT NULL, source TEXT NOT NULL, email TEXT NOT NULL, authState TEXT NOT NULL, needsReconnect INTEGER NOT NULL, lastSync INTEGER, lastError TEXT, PRIMARY KEY(id))")
            db.execSQL("CREATE TABLE calendars (id TEXT NOT NULL, source TEXT NOT NULL, accountId TEXT, accountName TEXT NOT NULL, remoteId TEXT NOT NULL, name TEXT NOT NULL, color INTEGER NOT NULL, writable INTEGER NOT NULL, visible INTEGER NOT NULL, `primary` INTEGER NOT NULL, PRIMARY KEY(id))")
            db.execSQL("CREATE TABLE events (id TEXT NOT NULL, calendarId TEXT NOT NULL, title TEXT NOT NULL, location TEXT, startMillis INTEGER NOT NULL, endMillis INTEGER NOT NULL, allDay INTEGER NOT NULL, link TEXT, seriesId TEXT, description TEXT, PRIMARY KEY(id))")
            db.execSQL("INSERT INTO accounts VALUES ('g1', 'GOOGLE', 'anne@gmail.com', '{}', 0, 7, NULL)")
            db.execSQL("INSERT INTO calendars VALUES ('c1', 'GOOGLE', 'g1', 'anne@gmail.com', 'primary', 'Anne', -65536, 1, 1, 1)")
            db.execSQL("INSERT INTO events VALUES ('e1', 'c1', 'Réunion', 'Salle 2', 1000, 2000, 0, NULL, NULL, NULL)")
            // Setting the version writes SQLite's user_version, which Room reads to choose the
            // migrations to run.
            db.version = 1
        }

        val dao = open().agendaDao()

        assertEquals(listOf(AccountEntity("g1", CalendarSource.GOOGLE, "anne@gmail.com", "{}", false, 7L, null)), dao.getAccounts())
        assertEquals(-65536, dao.getCalendars().single().color)
        val event = dao.getEvent("e1")!!
        assertEquals("Salle 2", event.location)
        // The column added by migration holds null for rows that existed before it.
        assertNull(event.attendeesJson)
        // These writes only succeed if migration created the hidden series and hidden title
        // tables.
        dao.hideSeries(HiddenSeries("c1", "s1", "Réunion"))
        dao.hideTitle(HiddenTitle("reunion", "Réunion"))
        assertEquals(listOf("reunion"), dao.getHiddenTitleKeys())
        // A separate read-only connection reads the version that Room left in the file.
        assertEquals(4, SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { it.version })
    }
}
