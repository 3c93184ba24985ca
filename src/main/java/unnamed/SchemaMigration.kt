package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * The steps of lorlanex.db, by kind: 10 (1 to 2) adds hidden_series, 11 (2 to 3) adds hidden_titles,
 * 12 (3 to 4) adds the events' attendeesJson.
 */
class SchemaMigration(startVersion: Int, endVersion: Int, private val kind: Byte) : Migration(startVersion, endVersion) {
    override fun migrate(connection: SQLiteConnection) {
        when (kind.toInt()) {
            10 -> connection.execSQL(AppDatabaseOpenDelegate.HIDDEN_SERIES)
            11 -> connection.execSQL(AppDatabaseOpenDelegate.HIDDEN_TITLES)
            12 -> connection.execSQL("ALTER TABLE `events` ADD COLUMN `attendeesJson` TEXT")
        }
    }
}
