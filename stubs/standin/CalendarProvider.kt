/*
 * Stand-in (kind 2 of stubs/) for the phone's calendar provider (CalendarContract, authority
 * com.android.calendar), which Robolectric lacks: its calendars, events and attendees are rows of an in-memory
 * SQLite database, with the columns the app queries and inserts. A run registers it with
 * Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY).
 */
package standin

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

class CalendarProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT, account_name TEXT, account_type TEXT," +
                " calendar_color INTEGER, calendar_access_level INTEGER, visible INTEGER DEFAULT 1, isPrimary INTEGER)"
        )
        db.execSQL(
            "CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER NOT NULL, title TEXT, eventLocation TEXT," +
                " description TEXT, dtstart INTEGER, dtend INTEGER, allDay INTEGER DEFAULT 0, eventTimezone TEXT)"
        )
        db.execSQL(
            "CREATE TABLE attendees (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, attendeeName TEXT, attendeeEmail TEXT," +
                " attendeeStatus INTEGER, attendeeRelationship INTEGER, attendeeType INTEGER)"
        )
        return true
    }

    /** content://com.android.calendar/calendars, /events, /attendees, each with an optional row id. */
    private fun table(uri: Uri) = uri.pathSegments[0]

    private fun where(uri: Uri, selection: String?): String? =
        if (uri.pathSegments.size > 1) "_id = ${ContentUris.parseId(uri)}" + (selection?.let { " AND ($it)" } ?: "") else selection

    /** Refuses a caller without the permission to read or to write, as Android's calendar provider does. */
    private fun allow(uri: Uri, write: Boolean) {
        val permission = if (write) Manifest.permission.WRITE_CALENDAR else Manifest.permission.READ_CALENDAR
        if (context!!.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("Permission Denial: ${if (write) "writing" else "reading"} $uri requires $permission")
        }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        allow(uri, false)
        return db.query(table(uri), projection, where(uri, selection), args, null, null, sortOrder)
    }

    /** An event of a calendar the phone does not have is refused (null), as the phone's provider does. */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        allow(uri, true)
        val calendar = values?.getAsLong("calendar_id")
        if (table(uri) == "events" && DatabaseUtils.queryNumEntries(db, "calendars", "_id = ?", arrayOf(calendar.toString())) == 0L) return null
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values))
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        allow(uri, true)
        return db.update(table(uri), values, where(uri, selection), args)
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        allow(uri, true)
        return db.delete(table(uri), where(uri, selection), args)
    }

    override fun getType(uri: Uri): String? = null
}
