package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.launch

/** A click, or another callback of no argument. */
interface ComposeBlock : () -> Unit

interface Callback : ComposeBlock, Callback0

/** The event detail's data: its event, from the database or the phone, and the calendar it is in. */
class EventDetailSource(context: Context) {
    val repository = AppContexts.app(context).repository
}

/** Loads the event of the detail (and its calendar), then marks the screen loaded. */
class EventLoadEffect(
    private val source: EventDetailSource,
    private val id: String,
    private val eventState: MutableState<Any?>,
    private val agendasState: MutableState<Any?>,
    private val loaded: MutableState<Any?>,
    continuation: Continuation<*>?,
) : ComposeFunction2 {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? = (suspend { load() } as (Continuation<Any?>) -> Any?)(continuation as Continuation<Any?>)

    private suspend fun load() {
        val event = source.repository.findAgendaEntry(id)
        agendasState.value = event?.let { e -> source.repository.store.getCalendars().firstOrNull { it.key == e.agendaKey } }
        eventState.value = event
        loaded.value = true
    }
}

/** The detail's menu: kind 0 hides the event's series, kind 1 every event with its title; then the screen closes. */
class EventAction(
    private val event: AgendaEntity,
    private val source: EventDetailSource,
    private val context: Context,
    private val onComplete: Callback,
    private val kind: Byte,
) : Callback {
    override fun invoke() {
        AppContexts.app(context).appScope.launch {
            when (kind.toInt()) {
                0 -> source.repository.store.hideSeries(HiddenSeries(event.agendaKey, event.seriesId ?: event.name, event.title))
                1 -> source.repository.store.hideTitle(HiddenTitle(hiddenTitleKey(event.title), event.title))
                else -> throw IllegalArgumentException("EventAction kind $kind")
            }
            // The widgets leave it out too.
            Refresher.refresh(context)
        }
        onComplete()
    }
}

/** Merged callbacks on a state. Kind 7: closes the detail's menu. */
class DismissLambda(private val state: MutableState<Any?>, private val kind: Byte) : Callback {
    override fun invoke() {
        when (kind.toInt()) {
            7 -> state.value = false
            else -> throw IllegalArgumentException("DismissLambda kind $kind")
        }
    }
}

/** The detail's content, by kind. Kind 0: CalendarHeaderContent's, the event's card or, once loaded without one, that it was not found. */
class SlotContent(
    private val event: AgendaEntity?,
    private val loaded: MutableState<Any?>,
    private val agendas: MutableState<Any?>,
    private val kind: Byte,
) : TriFunction {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        CalendarHeaderContent(event, StateRef(loaded), StateRef(agendas), 0.toByte()).invoke(scope, composer, changed)
}

/** Runs the content with the app's Composer, as its compiled-form callers do. */
fun compose(composer: Any?, content: @Composable () -> Unit): Any? {
    ScreenCalls.run2(content, composer as Composer, 0)
    return Unit
}

/** The card's rows, by kind: 0 the title; TextLabel 1 the notes, 2 the place; AgendaLabel 0 the calendar; DateLabelBlock the date and time. */
class TitleLambda(private val event: AgendaEntity, private val kind: Byte) : TriFunction {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        compose(composer) { Text(event.title, style = MaterialTheme.typography.headlineSmall) }
}

class TextLabel(private val text: String, private val kind: Byte) : TriFunction {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = compose(composer) { Text(text) }
}

class AgendaLabel(private val agenda: CalendarEntity, private val kind: Byte) : TriFunction {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = compose(composer) { Text(agenda.name) }
}

class DateLabelBlock(private val date: String, private val time: String, private val event: AgendaEntity) : TriFunction {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = compose(composer) {
        Text(date)
        Text(time)
    }
}

/** The open button's label, by kind. Kind 3: where the event opens. */
class OpenButtonLabel(private val agenda: CalendarEntity?, private val event: AgendaEntity, private val kind: Byte) : TriFunction {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        compose(composer) { Text(if (event.id != null) "Ouvrir dans l'agenda du téléphone" else "Ouvrir dans ${agenda?.name ?: "l'agenda"}") }
}

/** Merged callbacks of the card. Kind 12: opens the event, at its link or in the phone's calendar. */
class OpenEventLambda(private val context: Context, private val event: AgendaEntity, private val kind: Byte) : Callback {
    override fun invoke() {
        val uri = event.link?.let { Uri.parse(it) } ?: event.id?.let { android.content.ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, it) } ?: return
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }
}

/** The place in a maps app. */
class PlaceClick(private val context: Context, private val place: String, private val kind: Byte) : Callback {
    override fun invoke() {
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(place))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }
}

/** The sort keys of the attendees: 10 the organizer first, 11 by answer, 12 by name. */
class AttendeeSelector(private val kind: Byte) : Mapper {
    override fun invoke(value: Any?): Any? {
        val attendee = value as Attendee
        return when (kind.toInt()) {
            10 -> !attendee.organizer
            11 -> attendee.response.ordinal
            12 -> (attendee.name ?: attendee.email ?: "").lowercase(Locale.ROOT)
            else -> throw IllegalArgumentException("AttendeeSelector kind $kind")
        }
    }
}

/** A count that the attendee tally increments. */
class CounterRef {
    @JvmField var count = 0
}

class TextPair(@JvmField val first: Any?, @JvmField val second: Any?)

object DateConversions {
    @JvmStatic
    fun allDayDate(millis: Long): LocalDate = DateUtils.toLocalDate(millis)

    @JvmStatic
    fun toLocalDate(millis: Long, zone: ZoneId): LocalDate = Instant.ofEpochMilli(millis).atZone(zone).toLocalDate()
}

object DateFormats {
    @JvmField val DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.FRENCH)
    private val TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm", Locale.FRENCH)

    @JvmStatic
    fun formatDate(date: LocalDate): String = DATE_FORMATTER.format(date).replaceFirstChar { it.uppercase() }

    @JvmStatic
    fun formatTime(millis: Long, zone: ZoneId): String = TIME_FORMATTER.format(Instant.ofEpochMilli(millis).atZone(zone))
}

/** Restarts of CalendarViewsKt's composables with the arguments they were called with. */
class EventDetailBlock(private val changed: Int, private val id: String, private val onComplete: Callback) : ComposeFunction2 {
    override fun invoke(composer: Any?, flags: Any?): Any? =
        CalendarViewsKt.eventDetail(id, onComplete, composer as Composer, ResultUtils.updateChangedFlags(changed or 1)).let { Unit }
}

class IconLabelRowBlock(
    private val icon: androidx.compose.ui.graphics.vector.ImageVector, private val callback: Callback?, private val content: ContentSlot,
    private val changed: Int, private val flags: Int, private val kind: Byte,
) : ComposeFunction2 {
    override fun invoke(composer: Any?, unused: Any?): Any? =
        CalendarViewsKt.iconLabelRow(icon, callback, content, composer as Composer, ResultUtils.updateChangedFlags(changed or 1), flags).let { Unit }
}

class AttendeesBlock(private val changed: Int, private val attendees: List<*>) : ComposeFunction2 {
    override fun invoke(composer: Any?, unused: Any?): Any? =
        CalendarViewsKt.attendeesRow(attendees, composer as Composer, ResultUtils.updateChangedFlags(changed or 1)).let { Unit }
}

/** Accounts' work in the background, by kind: 3 changes the hidden accounts' addresses (the action maps the set). */
class HiddenAccountsUpdate(private val action: Mapper, private val context: Context, continuation: Continuation<*>?, private val kind: Byte) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val preferences = context.getSharedPreferences(HIDDEN_ACCOUNTS, Context.MODE_PRIVATE)
        @Suppress("UNCHECKED_CAST")
        preferences.edit().putStringSet(HIDDEN_ACCOUNTS, action(preferences.getStringSet(HIDDEN_ACCOUNTS, emptySet())!!.toSet()) as Set<String>).apply()
    }

    companion object {
        const val HIDDEN_ACCOUNTS = "hiddenAccounts"
    }
}

/** What EventDetailActivity shows, by kind. Kind 0: the event of that id, with its menu to hide it; back closes. */
class EventDetailContent(private val id: String, private val activity: androidx.activity.ComponentActivity, private val kind: Byte) : ScreenContent {
    override val content: @Composable () -> Unit = {
        when (kind.toInt()) {
            0 -> MaterialTheme { EventDetailScreen(id, activity) }
            else -> throw IllegalArgumentException("EventDetailContent kind $kind")
        }
    }
}

@Composable
fun EventDetailScreen(id: String, activity: androidx.activity.ComponentActivity) {
    val close = androidx.compose.runtime.remember { object : Callback { override fun invoke() = activity.finish() } }
    CalendarViewsKt.eventDetail(id, close, Composer.of(androidx.compose.runtime.currentComposer), 0)
}

/** The detail's hide menu: the event's series, or every event with its title (from its calendar, when known). */
@Composable
fun HideMenu(event: AgendaEntity, agendaName: String?, onSeries: Callback, onTitle: Callback, onDismiss: Callback) {
    androidx.compose.foundation.layout.Column(Modifier.padding(horizontal = 16.dp)) {
        agendaName?.let { Text(it, style = MaterialTheme.typography.labelMedium) }
        androidx.compose.material3.TextButton({ onSeries() }) { Text("Masquer cette série") }
        androidx.compose.material3.TextButton({ onTitle() }) { Text("Masquer « ${event.title} »") }
        androidx.compose.material3.TextButton({ onDismiss() }) { Text("Annuler") }
    }
}

/** Merged clicks with a context. Kind 13: writes to the attendee (mail). */
class ContextClickAction(private val context: Context, private val attendee: Attendee, private val kind: Byte) : op0 {
    override fun invoke() {
        runCatching { context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + attendee.email)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }
}

/** Merged clicks on a state. Kind 6: shows every attendee. */
class StateClickAction(private val state: MutableState<Any?>, private val kind: Byte) : op0 {
    override fun invoke() {
        state.value = true
    }
}

/** The attendee list's button, by kind. Kind 5: how many more attendees it shows. */
class MoreAttendeesLabel(private val attendees: List<*>, private val shown: List<*>, private val kind: Byte) : eq0 {
    override fun c(receiver: Any?, composer: Any?, changed: Any?): Any? = compose(composer) { Text("Afficher les ${attendees.size - shown.size} autres") }
}
