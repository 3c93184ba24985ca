package unnamed

import com.lorlanex.app.data.CalendarSource

/** A row of accounts: a signed-in Google or Microsoft account, its sign-in state and its last sync. */
data class AccountEntity(
    val id: String,
    val source: CalendarSource,
    val email: String,
    val authState: String,
    val needsReconnect: Boolean,
    val lastSync: Long?,
    val lastError: String?,
)

/** A row of calendars: one calendar of an account, or of the phone when accountId is null. */
data class CalendarEntity(
    @JvmField val id: String,
    @JvmField val source: CalendarSource,
    @JvmField val accountId: String?,
    @JvmField val accountName: String,
    @JvmField val remoteId: String,
    @JvmField val name: String,
    @JvmField val color: Int,
    @JvmField val writable: Boolean,
    @JvmField val visible: Boolean,
    @JvmField val primary: Boolean,
) : kq

/** A row of events: what the agenda, the widgets and the event detail show; attendees as JSON. */
data class EventEntity(
    val id: String,
    val calendarId: String,
    val title: String,
    val location: String?,
    val startMillis: Long,
    val endMillis: Long,
    val allDay: Boolean,
    val link: String?,
    val seriesId: String?,
    val description: String?,
    val attendeesJson: String?,
)

/** A recurring series the user hid from the agenda. */
data class HiddenSeries(val calendarId: String, val seriesId: String, val title: String)

/** An event title the user hid from the agenda, under its key. */
data class HiddenTitle(val key: String, val title: String)
