/*
 * Stands for library names: Room and androidx.sqlite classes under the names the
 * first commit's Java code gives them. Each hands on to the real Room 2.7.
 */
package unnamed

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/** RoomDatabase. */
abstract class DatabaseBase : RoomDatabase() {
    /** Lets the open delegate, which is not a subclass, start the invalidation tracker as Room's own delegates do. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}

/** RoomOpenDelegate. */
abstract class DatabaseOpenDelegate(version: Int, identityHash: String, legacyIdentityHash: String) :
    RoomOpenDelegate(version, identityHash, legacyIdentityHash)

/** InvalidationTracker. */
class TableInvalidationTracker(
    database: RoomDatabase,
    shadowTables: Map<String, String>,
    viewTables: Map<String, Set<String>>,
    vararg tableNames: String,
) : InvalidationTracker(database, shadowTables, viewTables, *tableNames)

/** SQLiteConnection, whose statements are DbStatements. */
class DbConnection(private val connection: SQLiteConnection) : SQLiteConnection by connection {
    override fun prepare(sql: String): DbStatement = DbStatement(connection.prepare(sql))
}

/** SQLiteStatement. */
class DbStatement(statement: SQLiteStatement) : SQLiteStatement by statement

/** Room's statement helpers, and a compose-runtime call of the first commit's library copies. */
object RuntimeUtils {
    @JvmStatic
    fun columnIndex(statement: SQLiteStatement, name: String): Int = getColumnIndexOrThrow(statement, name)

    /** Used only by the first commit's copy of a compose node callback, which nothing runs. */
    @JvmStatic
    fun invalidateNode(node: TrackedNode) {
    }
}
