/*
 * Implements AgendaDao on Room: the list reads of accounts, calendars and hidden items hand a kind
 * number to QueryFunction, while event reads and every write prepare SQL here and bind values
 * through bindAll. observe wraps a query in a Flow that reruns whenever its named table changes,
 * and read runs a query once on a read-only connection. write runs its block on a writable
 * connection inside a transaction, so multi-statement writes such as deleteAccount and
 * replaceEvents commit or fail as a whole. Enum values are stored by name and read back with
 * toSource.
 */
package unnamed

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.lorlanex.app.data.CalendarSource
import kotlinx.coroutines.flow.Flow

/** AgendaDao on Room: the reads of accounts, calendars and hidden items run QueryFunction's SQL. */
class AgendaDao_Impl(val database: RoomDatabase) : AgendaDao {
    /**
     * Each call builds a new QueryFunction for the kind; the unchecked cast relies on the caller
     * asking for the type that kind returns.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> query(kind: Int): (SQLiteConnection) -> T =
        { connection -> QueryFunction(this, kind.toByte()).apply(DbConnection(connection)) as T }

    /**
     * Runs outside a transaction and emits again after any write to the single table it names.
     */
    private fun <T> observe(table: String, kind: Int): Flow<T> = createFlow(database, false, arrayOf(table), query(kind))

    private suspend fun <T> read(kind: Int): T = performSuspending(database, true, false, query(kind))

    override fun observeAccounts(): Flow<List<AccountEntity>> = observe("accounts", 19)

    override suspend fun getAccounts(): List<AccountEntity> = read(21)

    override fun observeCalendars(): Flow<List<CalendarEntity>> = observe("calendars", 17)

    override suspend fun getCalendars(): List<CalendarEntity> = read(16)

    override fun observeHiddenSeries(): Flow<List<HiddenSeries>> = observe("hidden_series", 15)

    override suspend fun getHiddenSeries(): List<HiddenSeries> = read(20)

    override fun observeHiddenTitles(): Flow<List<HiddenTitle>> = observe("hidden_titles", 18)

    override suspend fun getHiddenTitleKeys(): List<String> = read(14)

    /**
     * Keeps events that overlap the range: with from=100 and until=200, an event 50–100 is left
     * out because its end is not after 100, while events 150–250 and 199–300 are kept. Events with
     * the same start are ordered by title.
     */
    override fun observeEvents(from: Long, until: Long): Flow<List<EventEntity>> =
        createFlow(database, false, arrayOf("events")) { connection ->
            events(connection, "SELECT * FROM events WHERE endMillis > ? AND startMillis < ? ORDER BY startMillis, title", from, until)
        }

    /**
     * The id is the table's primary key, so at most one row matches; no match gives null.
     */
    override suspend fun getEvent(id: String): EventEntity? = performSuspending(database, true, false) { findEvent(it, id) }

    fun findEvent(connection: SQLiteConnection, id: String): EventEntity? =
        events(connection, "SELECT * FROM events WHERE id = ?", id).firstOrNull()

    override suspend fun upsertAccount(account: AccountEntity) = write { connection ->
        connection.run(
            "INSERT OR REPLACE INTO accounts (id, source, email, authState, needsReconnect, lastSync, lastError) VALUES (?, ?, ?, ?, ?, ?, ?)",
            account.id, account.source, account.email, account.authState, account.needsReconnect, account.lastSync, account.lastError,
        )
    }

    /**
     * Events are deleted first because their subquery finds the account's calendars only while
     * those rows still exist.
     */
    override suspend fun deleteAccount(id: String) = write { connection ->
        connection.run("DELETE FROM events WHERE calendarId IN (SELECT id FROM calendars WHERE accountId = ?)", id)
        connection.run("DELETE FROM calendars WHERE accountId = ?", id)
        connection.run("DELETE FROM accounts WHERE id = ?", id)
    }

    override suspend fun upsertCalendars(calendars: List<CalendarEntity>) = write { connection -> saveAgendas(connection, calendars) }

    /**
     * Uses the caller's connection and opens no transaction of its own; upsertCalendars runs it
     * inside write. INSERT OR REPLACE swaps out any row with the same id, and `primary` is quoted
     * because it is an SQL keyword.
     */
    fun saveAgendas(connection: SQLiteConnection, calendars: List<CalendarEntity>) {
        for (calendar in calendars) {
            connection.run(
                "INSERT OR REPLACE INTO calendars (id, source, accountId, accountName, remoteId, name, color, writable, visible, `primary`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                calendar.id, calendar.source, calendar.accountId, calendar.accountName, calendar.remoteId, calendar.name, calendar.color,
                calendar.writable, calendar.visible, calendar.primary,
            )
        }
    }

    /** Removes these calendars with their events. */
    suspend fun deleteAgendas(ids: List<String>) = write { connection ->
        for (id in ids) {
            // Each calendar's events are removed before the calendar itself; an empty list deletes
            // nothing.
            connection.run("DELETE FROM events WHERE calendarId = ?", id)
            connection.run("DELETE FROM calendars WHERE id = ?", id)
        }
    }

    /**
     * Uses the same kind as getAccounts, but on a connection the caller already holds.
     */
    fun loadAccounts(connection: SQLiteConnection): List<AccountEntity> = query<List<AccountEntity>>(21)(connection)

    /**
     * The delete and the inserts share one transaction; an empty list leaves the calendar with no
     * events.
     */
    override suspend fun replaceEvents(calendarId: String, events: List<EventEntity>) = write { connection ->
        connection.run("DELETE FROM events WHERE calendarId = ?", calendarId)
        for (event in events) {
            connection.run(
                "INSERT OR REPLACE INTO events (id, calendarId, title, location, startMillis, endMillis, allDay, link, seriesId, description, attendeesJson) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                event.id, event.calendarId, event.title, event.location, event.startMillis, event.endMillis, event.allDay, event.link,
                event.seriesId, event.description, event.attendeesJson,
            )
        }
    }

    /**
     * The key is (calendarId, seriesId), so hiding the same series again only replaces its stored
     * title.
     */
    override suspend fun hideSeries(series: HiddenSeries) = write { connection ->
        connection.run("INSERT OR REPLACE INTO hidden_series (calendarId, seriesId, title) VALUES (?, ?, ?)", series.calendarId, series.seriesId, series.title)
    }

    override suspend fun unhideSeries(calendarId: String, seriesId: String) = write { connection ->
        connection.run("DELETE FROM hidden_series WHERE calendarId = ? AND seriesId = ?", calendarId, seriesId)
    }

    /**
     * `key` is quoted because KEY is an SQL keyword; hiding the same key again replaces its title.
     */
    override suspend fun hideTitle(title: HiddenTitle) = write { connection ->
        connection.run("INSERT OR REPLACE INTO hidden_titles (`key`, title) VALUES (?, ?)", title.key, title.title)
    }

    override suspend fun unhideTitle(key: String) = write { connection ->
        connection.run("DELETE FROM hidden_titles WHERE `key` = ?", key)
    }

    private suspend fun write(block: (SQLiteConnection) -> Unit) = performSuspending(database, false, true, block)

    private fun SQLiteStatement.bindAll(values: Array<out Any?>) {
        values.forEachIndexed { i, value ->
            when (value) {
                // SQLite parameters are numbered from 1, so array index i binds parameter i + 1; a
                // CalendarSource is stored as its enum name.
                null -> bindNull(i + 1)
                is String -> bindText(i + 1, value)
                is Boolean -> bindBoolean(i + 1, value)
                is Int -> bindInt(i + 1, value)
                is Long -> bindLong(i + 1, value)
                is CalendarSource -> bindText(i + 1, value.name)
            }
        }
    }

    private fun SQLiteConnection.run(sql: String, vararg values: Any?) {
        prepare(sql).use { statement ->
            statement.bindAll(values)
            // A single step executes a statement that returns no rows; use closes the statement
            // even when binding or stepping throws.
            statement.step()
        }
    }

    private fun events(connection: SQLiteConnection, sql: String, vararg values: Any?): List<EventEntity> =
        connection.prepare(sql).use { statement ->
            statement.bindAll(values)
            // Column indexes are looked up by name on each read, so the order of the selected
            // columns does not matter.
            val column = { name: String -> RuntimeUtils.columnIndex(statement, name) }
            // Nullable text columns turn SQL NULL into null; the required columns are read
            // directly.
            val text = { name: String -> if (statement.isNull(column(name))) null else statement.getText(column(name)) }
            val events = ArrayList<EventEntity>()
            // step returns true while a row is available and false once the results run out.
            while (statement.step()) {
                events.add(
                    EventEntity(
                        statement.getText(column("id")), statement.getText(column("calendarId")), statement.getText(column("title")),
                        text("location"), statement.getLong(column("startMillis")), statement.getLong(column("endMillis")),
                        statement.getBoolean(column("allDay")), text("link"), text("seriesId"), text("description"), text("attendeesJson"),
                    )
                )
            }
            events
        }

    companion object {
        /** The stored name of a source back to the enum; an unknown name throws IllegalArgumentException. */
        @JvmStatic
        fun toSource(value: String): CalendarSource = CalendarSource.valueOf(value)
    }
}
