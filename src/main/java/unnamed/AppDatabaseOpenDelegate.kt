/*
 * Room's open hooks for lorlanex.db at version 4 create the tables from TABLES, drop them by
 * TABLES' keys, pass each opened connection to the database's invalidation-tracker setup, and
 * check after a migration that each table's column names match COLUMNS. TABLES, COLUMNS and the
 * DAO's SQL describe the same five tables and must change together. One fixed identity string is
 * passed as both hashes.
 */
package unnamed

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/** Creates and checks the tables of lorlanex.db at version 4. */
class AppDatabaseOpenDelegate(private val database: DatabaseBase) :
    DatabaseOpenDelegate(4, IDENTITY_HASH, IDENTITY_HASH) {

    override fun createAllTables(connection: SQLiteConnection) {
        // linkedMapOf keeps the listed order, so the tables are created in that order; IF NOT
        // EXISTS means running this on existing tables changes nothing.
        for (sql in TABLES.values) connection.execSQL(sql)
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        for (table in TABLES.keys) connection.execSQL("DROP TABLE IF EXISTS `$table`")
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    override fun onOpen(connection: SQLiteConnection) {
        // Each open hands the connection to initInvalidationTracker; the DAO's createFlow queries
        // depend on Room's invalidation tracking to emit again after writes.
        database.initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    /** After a migration, each table must have exactly the columns of version 4. */
    override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        for ((table, columns) in COLUMNS) {
            // Only column names are compared, as sets, so order, types, nullability and keys are
            // not checked. If accounts lacked lastError, the sets would differ and validation
            // would fail with a message listing the expected and found columns. The first table
            // that does not match ends the check.
            val found = TableInfo.read(connection, table).columns.keys
            if (found != columns.toSet()) {
                return RoomOpenDelegate.ValidationResult(false, "$table\n Expected: $columns\n Found: $found")
            }
        }
        return RoomOpenDelegate.ValidationResult(true, null)
    }

    companion object {
        const val IDENTITY_HASH = "lorlanex-schema-4"

        const val HIDDEN_SERIES = "CREATE TABLE IF NOT EXISTS `hidden_series` (`calendarId` TEXT NOT NULL, `seriesId` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`calendarId`, `seriesId`))"
        const val HIDDEN_TITLES = "CREATE TABLE IF NOT EXISTS `hidden_titles` (`key` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`key`))"

        /**
         * Its keys are also the names dropAllTables uses, so a table added here is both created
         * and dropped.
         */
        val TABLES = linkedMapOf(
            "accounts" to "CREATE TABLE IF NOT EXISTS `accounts` (`id` TEXT NOT NULL, `source` TEXT NOT NULL, `email` TEXT NOT NULL, `authState` TEXT NOT NULL, `needsReconnect` INTEGER NOT NULL, `lastSync` INTEGER, `lastError` TEXT, PRIMARY KEY(`id`))",
            "calendars" to "CREATE TABLE IF NOT EXISTS `calendars` (`id` TEXT NOT NULL, `source` TEXT NOT NULL, `accountId` TEXT, `accountName` TEXT NOT NULL, `remoteId` TEXT NOT NULL, `name` TEXT NOT NULL, `color` INTEGER NOT NULL, `writable` INTEGER NOT NULL, `visible` INTEGER NOT NULL, `primary` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "events" to "CREATE TABLE IF NOT EXISTS `events` (`id` TEXT NOT NULL, `calendarId` TEXT NOT NULL, `title` TEXT NOT NULL, `location` TEXT, `startMillis` INTEGER NOT NULL, `endMillis` INTEGER NOT NULL, `allDay` INTEGER NOT NULL, `link` TEXT, `seriesId` TEXT, `description` TEXT, `attendeesJson` TEXT, PRIMARY KEY(`id`))",
            "hidden_series" to HIDDEN_SERIES,
            "hidden_titles" to HIDDEN_TITLES,
        )

        val COLUMNS = mapOf(
            "accounts" to listOf("id", "source", "email", "authState", "needsReconnect", "lastSync", "lastError"),
            "calendars" to listOf("id", "source", "accountId", "accountName", "remoteId", "name", "color", "writable", "visible", "primary"),
            "events" to listOf("id", "calendarId", "title", "location", "startMillis", "endMillis", "allDay", "link", "seriesId", "description", "attendeesJson"),
            "hidden_series" to listOf("calendarId", "seriesId", "title"),
            "hidden_titles" to listOf("key", "title"),
        )
    }
}
