/*
 * Suspend helpers that block user input on a gesture state, look up one agenda entry with its
 * attendees, copy the device's calendar list into the store, order coroutine work, run hooked
 * session tasks, sync observed-table state and start a worker. The agenda lookup reads a "device:"
 * entry from the Android calendar provider and any other name from the Room store. Device
 * calendars saved by the sync get keys with that same "device:" prefix. Both agenda functions
 * share the repository's store and deviceCalendars.
 */
package unnamed

import android.Manifest
import android.os.Build
import android.provider.CalendarContract
import androidx.compose.foundation.MutatePriority
import androidx.room.Transactor
import androidx.room.Transactor.SQLiteTransactionType
import androidx.room.util.performSuspending
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.Logger
import java.util.Locale
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

/**
 * The finally block runs even when stop throws or the coroutine is cancelled, so a gesture state
 * that is still active is settled inside runWithin on the guard.
 */
internal suspend fun holdUserInput(inputGuard: InputGuard, gestureState: GestureState) {
    try {
        inputGuard.set(null, true)
        gestureState.stop(MutatePriority.PreventUserInput)
    } finally {
        // Release the gesture state once user input is no longer blocked
        if (gestureState.isActive()) {
            runWithin(inputGuard) { gestureState.settle() }
        }
    }
}

internal suspend fun AgendaRepository.findAgendaEntry(agendaName: String): AgendaEntity? {
    val userAgendas = store.getCalendars()
    if (agendaName.startsWith("device:")) {
        val separatorIndex = agendaName.indexOf(':')
        // The prefix check means the index is never -1 here: "device:42" gives separatorIndex 6
        // and key "42".
        val key = if (separatorIndex == -1) agendaName else agendaName.substring(separatorIndex + 1, agendaName.length)
        // A non-numeric id such as "device:abc" makes this return null.
        val phoneEventId = key.toLongOrNull() ?: return null
        // The query gets phoneEventId and phoneEventId + 1 plus only the DEVICE-kind agendas. Only
        // a result whose name equals the full agendaName is kept.
        val entry = deviceCalendars.queryEvents(phoneEventId, phoneEventId + 1, userAgendas.filter { it.kind == AgendaKind.DEVICE })
            .firstOrNull { it.name == agendaName } ?: return null
        // Fetch attendees from the device calendar
        val eventId: Long = entry.id!!
        // Without READ_CALENDAR the entry is still returned, with an empty attendee list.
        var attendees: List<Attendee> = emptyList()
        if (deviceCalendars.hasPermission(Manifest.permission.READ_CALENDAR)) {
            val projection = arrayOf(
                CalendarContract.Attendees.ATTENDEE_NAME,
                CalendarContract.Attendees.ATTENDEE_EMAIL,
                CalendarContract.Attendees.ATTENDEE_STATUS,
                CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
                CalendarContract.Attendees.ATTENDEE_TYPE
            )
            val result = ArrayList<Attendee>()
            attendees = result
            // Column indexes follow the projection order: 0 name, 1 email, 2 status, 3
            // relationship, 4 type. A null cursor leaves the list empty, and use closes the
            // cursor.
            CalendarContract.Attendees.query(deviceCalendars.context.contentResolver, eventId, projection)?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Skip resource attendees (rooms, equipment)
                    if (cursor.getInt(4) == CalendarContract.Attendees.TYPE_RESOURCE) continue
                    // Blank names and emails are stored as null, not as empty text.
                    val name = cursor.getString(0)?.takeIf { it.isNotBlank() }
                    val email = cursor.getString(1)?.takeIf { it.isNotBlank() }
                    // Any status other than accepted, declined or tentative becomes PENDING,
                    // including invited and none.
                    val status = when (cursor.getInt(2)) {
                        CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED -> ResponseStatus.ACCEPTED
                        CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED -> ResponseStatus.DECLINED
                        CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE -> ResponseStatus.TENTATIVE
                        else -> ResponseStatus.PENDING
                    }
                    val isOrganizer = cursor.getInt(3) == CalendarContract.Attendees.RELATIONSHIP_ORGANIZER
                    val isOptional = cursor.getInt(4) == CalendarContract.Attendees.TYPE_OPTIONAL
                    result.add(Attendee(name, email, status, isOrganizer, isOptional))
                }
            }
        }
        return entry.withAttendees(attendees)
    }
    // A name the store does not know returns null before agendas are mapped.
    val stored = performSuspending(store.database, true, false) { connection ->
        store.findEvent(connection, agendaName)
    } ?: return null
    // Keyed by agenda key so toEntity can match the stored event to its user agenda.
    val userAgendasByKey = userAgendas.associateBy { it.key }
    val entity = AgendaRepository.toEntity(stored, userAgendasByKey)
    val attendeesJson = stored.attendeesJson
    // Stored attendees that cannot be decoded are treated as absent
    val storedAttendees = if (attendeesJson != null) {
        runCatching { AppJson.format.decodeFromString<List<Attendee>>(attendeesJson) }.getOrNull()
    } else null
    // Missing or undecodable attendee JSON gives an empty attendee list.
    return entity.withAttendees(storedAttendees ?: emptyList())
}

internal suspend fun AgendaRepository.syncDeviceAgendas() {
    if (!deviceCalendars.hasPermission(Manifest.permission.READ_CALENDAR)) return
    // Only DEVICE agendas are kept. Their enabled flags carry over to new rows, and their keys
    // decide what gets deleted below.
    val userAgendasByKey = store.getCalendars().filter { it.kind == AgendaKind.DEVICE }.associateBy { it.key }
    val accounts = performSuspending(store.database, true, false) { connection ->
        store.loadAccounts(connection)
    }
    // Locale.ROOT makes the lowercase comparison independent of the device language.
    val accountNames = accounts.map { it.accountName.lowercase(Locale.ROOT) }.toSet()
    val deviceAgendas: List<Agenda> = if (!deviceCalendars.hasPermission(Manifest.permission.READ_CALENDAR)) {
        emptyList()
    } else {
        val projection = arrayOf(
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.ACCOUNT_NAME,
            CalendarContract.Calendars.CALENDAR_COLOR,
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
            CalendarContract.Calendars.VISIBLE,
            CalendarContract.Calendars.IS_PRIMARY
        )
        val entries = ArrayList<Agenda>()
        deviceCalendars.context.contentResolver
            .query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    // The key uses the same "device:" prefix that findAgendaEntry checks for.
                    val key = "device:${cursor.getLong(0)}"
                    val accountName = cursor.getString(2) ?: ""
                    val deviceCalendarId = cursor.getLong(0).toString()
                    // The display name falls back to the account name, which itself falls back to
                    // "".
                    val name = cursor.getString(1) ?: accountName
                    val color = cursor.getInt(3)
                    // Writable when the access level is at least contributor, e.g. owner (700) ≥
                    // contributor (500).
                    val writable = cursor.getInt(4) >= CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR
                    // New visible calendars are enabled unless they belong to an already linked account
                    val enabled = userAgendasByKey[key]?.enabled ?: if (cursor.getInt(5) == 1) {
                        // A visible new calendar whose account name matches a loaded account in
                        // any letter case starts disabled. A hidden new one is always disabled.
                        accountName.lowercase(Locale.ROOT) !in accountNames
                    } else false
                    // A null IS_PRIMARY column counts as not primary.
                    val isPrimary = !cursor.isNull(6) && cursor.getInt(6) == 1
                    entries.add(
                        Agenda(key, AgendaKind.DEVICE, null, accountName, deviceCalendarId, name, color, writable, enabled, isPrimary)
                    )
                }
            }
        entries
    }
    // All device agendas found are saved in one store call.
    performSuspending(store.database, false, true) { connection ->
        store.saveAgendas(connection, deviceAgendas)
    }
    // Remove stored device agendas whose calendar no longer exists
    val removedKeys = (userAgendasByKey.keys - deviceAgendas.map { it.key }.toSet()).toList()
    // If the provider query returns no cursor, deviceAgendas is empty and every stored device
    // agenda key is deleted.
    store.deleteAgendas(removedKeys)
}

/**
 * The block starts only after previous finishes, including when previous is cancelled, and it gets
 * this scope as its argument.
 */
internal suspend fun CoroutineScope.runAfter(previous: Job, block: suspend (CoroutineScope) -> Any?) {
    previous.join()
    block(this)
}

/**
 * finishHook runs even if the task or startHook throws. If startHook throws, the task is skipped.
 */
internal suspend fun runSession(session: TaskSession, task: SessionTask) {
    try {
        session.startHook?.run()
        task.run(session)
    } finally {
        session.finishHook?.run()
    }
}

/**
 * Does nothing while the connection is already in a transaction. Locks are taken in the order
 * syncLock, then stateLock.
 */
internal suspend fun syncObservedTables(tracker: TableTracker, connection: Transactor) {
    if (connection.inTransaction()) return
    val states = tracker.observedStates
    val syncLock = states.syncLock
    syncLock.lock()
    try {
        states.syncing = true
        // Compute which tables changed between observed and unobserved since the last sync
        val actions = states.stateLock.withLock {
            // needsSync is cleared under stateLock, so a later request sets it again and triggers
            // another pass.
            if (states.needsSync) {
                states.needsSync = false
                val size = states.observerCounts.size
                var changed = false
                // Example: observerCounts [2, 0] with observed [false, true] gives [ADD, REMOVE],
                // and observed becomes [true, false].
                val result = Array(size) { index ->
                    val observed = states.observerCounts[index] > 0L
                    val current = states.observed
                    if (observed != current[index]) {
                        current[index] = observed
                        changed = true
                        if (observed) TableAction.ADD else TableAction.REMOVE
                    } else {
                        TableAction.NO_OP
                    }
                }
                // No change gives null, so no transaction is opened.
                if (changed) result else null
            } else {
                null
            }
        }
        try {
            if (actions != null && actions.isNotEmpty()) {
                // The actions are applied inside an IMMEDIATE transaction.
                connection.withTransaction(SQLiteTransactionType.IMMEDIATE) {
                    tracker.applyTableActions(actions, connection)
                }
            }
        } finally {
            // syncing is reset even if applying the actions throws.
            states.syncing = false
        }
    } finally {
        syncLock.unlock()
    }
}

internal suspend fun WorkerRunner.runWork(worker: ListenableWorker, foregroundNotifier: ForegroundUpdater): Any? {
    val spec = workSpec
    // Expedited work on older platforms needs foreground setup before starting
    if (spec.expedited && Build.VERSION.SDK_INT < 31) {
        val executor = taskExecutor.backgroundExecutor
        withContext(executor.asCoroutineDispatcher()) {
            prepareForeground(worker, spec, foregroundNotifier, appContext)
        }
    }
    Logger.get().debug(WorkExecution.TAG, "Starting work for " + spec.workerClassName)
    val result = worker.startWork()
    // The worker's result future is handed to awaitWork, and its value is returned.
    return WorkExecution.awaitWork(result, worker)
}
