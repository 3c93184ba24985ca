package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract.Events
import androidx.core.content.ContextCompat
import androidx.sqlite.SQLiteConnection
import com.lorlanex.app.LorlaNexApp
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import net.openid.appauth.AuthState

/** A calendar as the app's code names it: CalendarEntity, whose key is its id, kind its source, enabled its visible. */
typealias Agenda = CalendarEntity

val Agenda.key: String get() = id
val Agenda.kind: AgendaKind get() = source
val Agenda.enabled: Boolean get() = visible

typealias AgendaKind = com.lorlanex.app.data.CalendarSource

val AccountEntity.accountName: String get() = email

/**
 * An event as the agenda, the widgets and the event detail show it: its stored row with its calendar's colour
 * and its attendees. name is its key ("device:<id>" for a phone event), id the phone's event id (null otherwise).
 */
data class AgendaEntity(
    @JvmField val name: String,
    @JvmField val id: Long?,
    @JvmField val agendaKey: String,
    @JvmField val title: String,
    @JvmField val location: String?,
    @JvmField val start: Long,
    @JvmField val end: Long,
    @JvmField val allDay: Boolean,
    @JvmField val color: Int,
    @JvmField val link: String?,
    @JvmField val seriesId: String?,
    @JvmField val description: String?,
    @JvmField val attendees: List<Attendee>,
) : ci0 {
    /** The description, as the event card reads it. */
    @JvmField val notes: String? = description

    fun withAttendees(attendees: List<Attendee>) = copy(attendees = attendees)

    fun toRow() = EventEntity(name, agendaKey, title, location, start, end, allDay, link, seriesId, description, AppJson.format.encodeToString(attendees))
}

/** The key under which a title is hidden: the same title whatever its case and surrounding spaces. */
fun hiddenTitleKey(title: String): String = title.trim().lowercase(java.util.Locale.ROOT)

/** Whether the user hid this event: its series (a one-off event is its own series, under its key), or its title. */
fun AgendaEntity.isHidden(series: List<HiddenSeries>, titleKeys: Collection<String>): Boolean =
    hiddenTitleKey(title) in titleKeys || series.any { it.calendarId == agendaKey && it.seriesId == (seriesId ?: name) }

object AppJson {
    val format = Json { ignoreUnknownKeys = true }
}

object AppContexts {
    @JvmStatic
    fun app(context: Context): LorlaNexApp = context.applicationContext as LorlaNexApp
}

/** The phone's calendars (CalendarContract), read with the user's permission. */
class DeviceCalendars(val context: Context) {
    fun hasPermission(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** The events of these phone calendars whose id lies in [firstId, untilId). */
    fun queryEvents(firstId: Long, untilId: Long, agendas: List<Agenda>): List<AgendaEntity> {
        val byCalendar = agendas.associateBy { it.remoteId.toLong() }
        if (byCalendar.isEmpty() || !hasPermission(Manifest.permission.READ_CALENDAR)) return emptyList()
        val projection = arrayOf(Events._ID, Events.CALENDAR_ID, Events.TITLE, Events.EVENT_LOCATION, Events.DTSTART, Events.DTEND, Events.ALL_DAY, Events.DESCRIPTION)
        val selection = "${Events._ID} >= ? AND ${Events._ID} < ? AND ${Events.CALENDAR_ID} IN (${byCalendar.keys.joinToString { "?" }})"
        val args = (listOf(firstId, untilId) + byCalendar.keys).map { it.toString() }.toTypedArray()
        val entries = ArrayList<AgendaEntity>()
        context.contentResolver.query(Events.CONTENT_URI, projection, selection, args, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val agenda = byCalendar.getValue(cursor.getLong(1))
                val start = cursor.getLong(4)
                entries.add(
                    AgendaEntity(
                        "device:${cursor.getLong(0)}", cursor.getLong(0), agenda.key, cursor.getString(2)?.ifBlank { null } ?: "(Sans titre)",
                        cursor.getString(3)?.ifBlank { null }, start, if (cursor.isNull(5)) start else cursor.getLong(5), cursor.getInt(6) == 1,
                        agenda.color, null, null, cursor.getString(7)?.ifBlank { null }, emptyList(),
                    )
                )
            }
        }
        return entries
    }
}

/** The app's data: the database (store) and the phone's calendars (deviceCalendars). */
class AgendaRepository(context: Context, dao: AgendaDao) {
    val store = dao as AgendaDao_Impl
    val deviceCalendars = DeviceCalendars(context)

    /**
     * Brings each account's calendars and their events from a month ago to a year ahead into the database,
     * recording lastSync or lastError on the account (one account's failure leaves the others to sync, a refused
     * token marks it needsReconnect); then the phone's calendars and events.
     */
    suspend fun sync() {
        val now = Instant.now()
        val from = now.minus(30, ChronoUnit.DAYS)
        val until = now.plus(365, ChronoUnit.DAYS)
        val stored = store.getCalendars().associateBy { it.key }
        for (account in store.getAccounts()) {
            val service: CalendarClient = if (account.source == AgendaKind.MICROSOFT) GraphCalendarClient else GoogleCalendarClient
            var current = account
            val failure = runCatching {
                current = refreshed(account)
                val token = accessToken(current)
                val agendas = service.fetchCalendars(token).map { info ->
                    val key = "${account.id}:${info.id}"
                    Agenda(key, account.source, account.id, account.email, info.id, info.name, info.color, info.writable, stored[key]?.enabled ?: info.visible, info.primary)
                }
                store.upsertCalendars(agendas)
                store.deleteAgendas(stored.values.filter { it.accountId == account.id }.map { it.key } - agendas.map { it.key }.toSet())
                for (agenda in agendas) {
                    val events = service.fetchEvents(token, agenda.remoteId, from, until).map { event ->
                        AgendaEntity(
                            "${agenda.key}:${event.id}", null, agenda.key, event.title, event.location, event.startMillis, event.endMillis, event.allDay,
                            agenda.color, event.link, event.recurrenceId, event.description, event.attendees,
                        )
                    }
                    store.replaceEvents(agenda.key, events.map { it.toRow() })
                }
            }.exceptionOrNull()
            // A token that the service refuses (HTTP 401), or a refused refresh, asks the user to sign in again.
            val refused = failure is TokenRefused || failure?.message?.startsWith("HTTP 401") == true
            store.upsertAccount(
                current.copy(
                    needsReconnect = refused, lastSync = if (failure == null) now.toEpochMilli() else account.lastSync,
                    lastError = failure?.let { it.message ?: it.toString() },
                )
            )
        }
        syncDeviceAgendas()
        val phone = store.getCalendars().filter { it.kind == AgendaKind.DEVICE }
        val events = deviceCalendars.queryEvents(0, Long.MAX_VALUE, phone)
            .filter { it.end > from.toEpochMilli() && it.start < until.toEpochMilli() }.groupBy { it.agendaKey }
        for (agenda in phone) store.replaceEvents(agenda.key, events[agenda.key].orEmpty().map { it.toRow() })
    }

    /** The account with its AppAuth state refreshed (and stored) when its access token has expired. */
    suspend fun refreshed(account: AccountEntity): AccountEntity {
        val auth = AuthState.jsonDeserialize(account.authState)
        if (!auth.needsTokenRefresh) return account
        auth.update(AuthService.tokens(auth.createTokenRefreshRequest()), null)
        return account.copy(authState = auth.jsonSerializeString()).also { store.upsertAccount(it) }
    }

    /** The account's access token, from its stored AppAuth state. */
    fun accessToken(account: AccountEntity): String = AuthState.jsonDeserialize(account.authState).accessToken ?: error("Pas de jeton d'accès")

    companion object {
        /** A stored event with its calendar's colour; its attendees are added by the caller. */
        fun toEntity(stored: EventEntity, agendasByKey: Map<String, Agenda>) = AgendaEntity(
            stored.id, if (stored.id.startsWith("device:")) stored.id.substringAfter(':').toLongOrNull() else null, stored.calendarId,
            stored.title, stored.location, stored.startMillis, stored.endMillis, stored.allDay, agendasByKey[stored.calendarId]?.color ?: 0xFF4285F4.toInt(),
            stored.link, stored.seriesId, stored.description, emptyList(),
        )
    }
}
