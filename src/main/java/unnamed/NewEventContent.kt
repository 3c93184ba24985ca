/*
 * Creates a new event from a form. NewEventContent shows NewEventForm inside a theme. The form
 * gathers the fields, turns them into an EventDraft with eventDraft, and passes it to
 * CalendarRepository.createEvent. That method writes a phone-calendar event through
 * TaskContinuation on the IO dispatcher, or sends any other event to the account's online service
 * with an access token. After the write, SyncWorker.run brings the new event into the store that
 * the agenda observes.
 */
package unnamed

import android.Manifest
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorlanex.app.sync.SyncWorker
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The app, as TaskContinuation reads it. */
class AppHolder(@JvmField val application: Application)

/** A phone calendar an event is inserted into: its id in the provider. */
class PhoneCalendar(@JvmField val id: String)

/** Creates events in the calendar chosen for them, then syncs so that the agenda shows them. */
class CalendarRepository(application: Application) {
    @JvmField val appHolder = AppHolder(application)
    private val repository = AppContexts.app(application).repository

    @Suppress("UNCHECKED_CAST")
    suspend fun createEvent(agenda: Agenda, draft: EventDraft) {
        // A phone calendar is written through TaskContinuation kind 0, with the calendar's
        // remoteId as its id in the provider.
        if (agenda.kind == AgendaKind.DEVICE) {
            val insert = TaskContinuation(this, PhoneCalendar(agenda.remoteId), draft, null, 0.toByte())
            // The continuation is cast to a suspend block on CoroutineScope, so withContext runs
            // it on the IO dispatcher.
            withContext(Dispatchers.IO, insert as suspend CoroutineScope.() -> Unit)
        } else {
            // first throws NoSuchElementException when no stored account has the agenda's
            // accountId; the form's onFailure then shows that exception.
            val account = repository.store.getAccounts().first { it.id == agenda.accountId }
            // Microsoft calendars go to Graph, and every other calendar that is not on the phone
            // goes to Google.
            val service: CalendarClient = if (agenda.kind == AgendaKind.MICROSOFT) GraphCalendarClient else GoogleCalendarClient
            // The account is refreshed first, and its access token is taken from the refreshed
            // account.
            service.createEvent(repository.accessToken(repository.refreshed(account)), agenda.remoteId, draft)
        }
        // The sync runs only after a write that did not throw; a failure skips it.
        SyncWorker.run(appHolder.application)
    }
}

/** What the app's forms show, by kind. Kind 0: NewEventActivity's form, on the given day or today. */
class NewEventContent(private val date: LocalDate?, private val activity: ComponentActivity, private val kind: Byte) : ScreenContent {
    override val content: @Composable () -> Unit = {
        when (kind.toInt()) {
            // A null date opens the form on today.
            0 -> MaterialTheme { Surface(Modifier.fillMaxSize()) { NewEventForm(date ?: LocalDate.now(), activity) } }
            else -> throw IllegalArgumentException("NewEventContent kind $kind")
        }
    }
}

/**
 * Title, place, description, all day or start and end, the calendar among the writable ones shown in the app.
 * Saving needs a title and a calendar; a failure is shown and the form stays.
 */
@Composable
fun NewEventForm(day: LocalDate, activity: ComponentActivity) {
    // The repository is built once and kept across recompositions.
    val repository = remember { CalendarRepository(activity.application) }
    val calendars by AppContexts.app(activity).repository.store.observeCalendars().collectAsState(emptyList())
    // Only calendars that are both writable and enabled can be chosen.
    val writable = calendars.filter { it.writable && it.enabled }
    var title by rememberSaveable { mutableStateOf("") }
    var place by rememberSaveable { mutableStateOf("") }
    var notes by rememberSaveable { mutableStateOf("") }
    var allDay by rememberSaveable { mutableStateOf(false) }
    // Dates and times are kept as editable text and parsed only when the user saves.
    var startDate by rememberSaveable { mutableStateOf(day.toString()) }
    var startTime by rememberSaveable { mutableStateOf("09:00") }
    var endDate by rememberSaveable { mutableStateOf(day.toString()) }
    var endTime by rememberSaveable { mutableStateOf("10:00") }
    var chosen by rememberSaveable { mutableStateOf<String?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var canWritePhone by remember { mutableStateOf(DeviceCalendars(activity).hasPermission(Manifest.permission.WRITE_CALENDAR)) }
    val askPhone = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { canWritePhone = it }
    val scope = rememberCoroutineScope()
    // The choice is matched by key on each recomposition. If the chosen calendar leaves the
    // writable list, calendar becomes null and saving is disabled.
    val calendar = writable.firstOrNull { it.key == chosen }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Nouvel événement", style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(title, { title = it }, Modifier.fillMaxWidth(), label = { Text("Titre") })
        OutlinedTextField(place, { place = it }, Modifier.fillMaxWidth(), label = { Text("Lieu") })
        OutlinedTextField(notes, { notes = it }, Modifier.fillMaxWidth(), label = { Text("Description") })
        Row(Modifier.clickable { allDay = !allDay }, verticalAlignment = Alignment.CenterVertically) {
            Checkbox(allDay, { allDay = it })
            Text("Toute la journée")
        }
        OutlinedTextField(startDate, { startDate = it }, Modifier.fillMaxWidth(), label = { Text("Début (AAAA-MM-JJ)") })
        if (!allDay) OutlinedTextField(startTime, { startTime = it }, Modifier.fillMaxWidth(), label = { Text("Heure de début (HH:MM)") })
        OutlinedTextField(endDate, { endDate = it }, Modifier.fillMaxWidth(), label = { Text("Fin (AAAA-MM-JJ)") })
        if (!allDay) OutlinedTextField(endTime, { endTime = it }, Modifier.fillMaxWidth(), label = { Text("Heure de fin (HH:MM)") })
        Text("Agenda", style = MaterialTheme.typography.titleSmall)
        if (writable.isEmpty()) Text("Aucun agenda modifiable n'est affiché dans l'appli.")
        for (agenda in writable) {
            Row(Modifier.fillMaxWidth().clickable { chosen = agenda.key }, verticalAlignment = Alignment.CenterVertically) {
                RadioButton(agenda.key == chosen, { chosen = agenda.key })
                Text("${agenda.name} (${agenda.accountName})")
            }
        }
        // The permission button appears only when a phone calendar is chosen without the write
        // permission; saving stays enabled either way.
        if (calendar?.kind == AgendaKind.DEVICE && !canWritePhone) {
            Button({ askPhone.launch(Manifest.permission.WRITE_CALENDAR) }) { Text("Autoriser l'ajout dans les agendas du téléphone") }
        }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(
            onClick = {
                val draft = runCatching { eventDraft(title, place, notes, allDay, startDate, startTime, endDate, endTime) }
                    .getOrElse { error = it.message; return@Button }
                scope.launch {
                    // The button is enabled only while calendar is non-null. On success the
                    // activity finishes; on failure the message is shown and the form stays.
                    runCatching { repository.createEvent(calendar!!, draft) }
                        .onSuccess { activity.finish() }
                        .onFailure { error = it.message ?: it.toString() }
                }
            },
            enabled = title.isNotBlank() && calendar != null,
        ) { Text("Enregistrer") }
    }
}

/** The form's fields as a draft; all-day events end after their last day (at midnight UTC, as DateUtils keeps them). */
fun eventDraft(title: String, place: String, notes: String, allDay: Boolean, startDate: String, startTime: String, endDate: String, endTime: String): EventDraft {
    val (start, end) = runCatching {
        if (allDay) {
            // All-day example: a start date and end date on the same day give an end that is
            // 86,400,000 ms after the start, because the end is the midnight after the last day.
            DateUtils.toEpochMillis(LocalDate.parse(startDate.trim())) to DateUtils.toEpochMillis(LocalDate.parse(endDate.trim()).plusDays(1))
        } else {
            val zone = ZoneId.systemDefault()
            // Timed values use the device zone. For example, 09:00 to 10:00 on one day is
            // 3,600,000 ms apart when no clock change falls between them.
            fun at(date: String, time: String) = LocalDateTime.of(LocalDate.parse(date.trim()), LocalTime.parse(time.trim())).atZone(zone).toInstant().toEpochMilli()
            at(startDate, startTime) to at(endDate, endTime)
        }
    }.getOrElse { throw IllegalArgumentException("Date ou heure invalide") }
    // An equal end is rejected. For all-day events, an end date one day before the start date
    // gives end == start and is also rejected.
    require(end > start) { "La fin doit suivre le début" }
    // The text fields are trimmed here; the title's non-blank rule is enforced by the form's
    // enabled flag.
    return EventDraft(title.trim(), place.trim(), notes.trim(), start, end, allDay)
}
