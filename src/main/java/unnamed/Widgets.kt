package unnamed

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.currentState
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.lorlanex.app.R
import com.lorlanex.app.widget.RefreshAction
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/** The calendars a widget shows (its widget settings); without a choice, those shown in the app. */
@JvmField
val CALENDAR_IDS_KEY = stringSetPreferencesKey("calendarIds")

/** A home-screen widget, as the receivers hand it to Glance. */
abstract class StateDefinition : GlanceAppWidget() {
    /** A month widget's day cell as InvitationListContent's rows of day cells call it; nothing builds those rows, so it draws nothing. */
    fun composeDayCell(day: LocalDate, month: tk1, selectedDay: LocalDate, events: List<*>, maxEvents: Int, modifier: androidx.compose.ui.Modifier, composer: Composer, changed: Int) {
    }
}

/** A widget that loads its data, then provides its content. */
abstract class Screen : StateDefinition() {
    abstract suspend fun loadAgendas(context: Context, widgetId: WidgetId)

    override suspend fun provideGlance(context: Context, id: GlanceId) = loadAgendas(context, WidgetId(id))

    suspend fun provideWidgetContent(content: @Composable () -> Unit): Nothing = provideContent(content)
}

/** The widget's Glance id. */
class WidgetId(val id: GlanceId)

/** What the next-event widget shows. */
data class AgendaState(
    val referenceNow: Long,
    val today: LocalDate,
    val selectedEvent: AgendaEntity?,
    val upcomingEventCount: Int,
    val hasEnabledAgendas: Boolean,
)

val AgendaEntity.startMillis: Long get() = start
val AgendaEntity.endMillis: Long get() = end
val AgendaEntity.isAllDay: Boolean get() = allDay

fun toLocalDate(millis: Long, zone: ZoneId): LocalDate = Instant.ofEpochMilli(millis).atZone(zone).toLocalDate()

/** The day an event starts on: all-day dates are UTC, other events are in the given zone. */
fun startDate(event: AgendaEntity, zone: ZoneId): LocalDate =
    if (event.allDay) DateUtils.toLocalDate(event.start) else toLocalDate(event.start, zone)

/** Whether the event takes place on that day; a zero-length event on the day of its start. */
fun occursOn(event: AgendaEntity, day: LocalDate, zone: ZoneId): Boolean {
    if (event.allDay) return DateUtils.toLocalDate(event.start) <= day && (day < DateUtils.toLocalDate(event.end) || event.end <= event.start && day == DateUtils.toLocalDate(event.start))
    val from = day.atStartOfDay(zone).toInstant().toEpochMilli()
    val until = day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()
    return event.start < until && (event.end > from || event.end <= event.start && event.start >= from)
}

/** The calendars this widget shows: its own choice among those shown in the app, or all of them. */
suspend fun loadEnabledAgendaIds(widget: GlanceAppWidget, context: Context, widgetId: WidgetId): Set<String> {
    val chosen = getAppWidgetState(context, PreferencesGlanceStateDefinition, widgetId.id)[CALENDAR_IDS_KEY]
    val shown = AppContexts.app(context).repository.store.getCalendars().filter { it.enabled }.map { it.key }.toSet()
    return chosen?.intersect(shown) ?: shown
}

suspend fun anyAgendaEnabled(context: Context, agendaIds: Set<String>): Boolean = agendaIds.isNotEmpty()

/** The events of the days from `from` on that the calendars shown in the app (and in calendarIds, when given) hold, in agenda order. */
suspend fun loadEvents(context: Context, from: LocalDate, days: Long, calendarIds: Set<String>?): List<AgendaEntity> {
    val store = AppContexts.app(context).repository.store
    val zone = ZoneId.systemDefault()
    val agendas = store.getCalendars().filter { it.enabled && (calendarIds == null || it.key in calendarIds) }.associateBy { it.key }
    // A day on each side, for all-day events kept at UTC midnight.
    val start = from.minusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()
    val end = from.plusDays(days + 1).atStartOfDay(zone).toInstant().toEpochMilli()
    val hiddenSeries = store.getHiddenSeries()
    val hiddenTitles = store.getHiddenTitleKeys()
    return store.observeEvents(start, end).first()
        .filter { it.calendarId in agendas }
        .map { AgendaRepository.toEntity(it, agendas) }
        .filterNot { it.isHidden(hiddenSeries, hiddenTitles) }
        .filter { event -> (0 until days).any { occursOn(event, from.plusDays(it), zone) } }
        .sortedWith(EventOrder)
}

private val dayFormat = DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.FRANCE)
private val hourFormat = DateTimeFormatter.ofPattern("HH:mm", Locale.FRANCE)

/** "Aujourd'hui", "Demain", or the day's name and date. */
fun dayLabel(day: LocalDate, today: LocalDate): String = when (day) {
    today -> "Aujourd'hui"
    today.plusDays(1) -> "Demain"
    else -> dayFormat.format(day).replaceFirstChar { it.uppercase() }
}

/** The widgets' background. */
val RootModifier: GlanceModifier = GlanceModifier.background(Color.White).padding(12.dp)

fun expandToFill(modifier: GlanceModifier): GlanceModifier = modifier.fillMaxSize()

@Composable
fun WidgetTheme(context: Context, content: @Composable () -> Unit) = GlanceTheme(content = content)

/** A column whose content sits at the top (0), the middle (1) or the bottom (2). */
@Composable
fun WidgetContainer(modifier: GlanceModifier, verticalAlignment: Int, content: @Composable ColumnScope.() -> Unit) = Column(
    modifier,
    verticalAlignment = when (verticalAlignment) { 1 -> Alignment.CenterVertically; 2 -> Alignment.Bottom; else -> Alignment.Top },
    content = content,
)

@Composable
fun MessageText(text: String) = WidgetContainer(expandToFill(RootModifier), 1) {
    Text(text, style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 13.sp))
}

/** Opens the event's detail when tapped. */
@Composable
fun openEvent(event: AgendaEntity): GlanceModifier =
    GlanceModifier.clickable(actionStartActivity(CalendarViewsKt.createEventDetailIntent(LocalContext.current, event)))

/** The next-event widget's event: its day, title, time, place, and how many more events today; a tap opens it. */
@Composable
fun EventContent(
    event: AgendaEntity,
    isWide: Boolean,
    screen: AgendaScreen,
    state: AgendaState,
    date: LocalDate,
    isTall: Boolean,
    zone: ZoneId,
    size: androidx.compose.ui.unit.DpSize,
) = Column(openEvent(event)) {
    Text(dayLabel(date, state.today), style = TextStyle(color = GlanceTheme.colors.primary, fontSize = 12.sp, fontWeight = FontWeight.Bold))
    Text(event.title, style = TextStyle(color = GlanceTheme.colors.onSurface, fontSize = if (isWide) 16.sp else 14.sp, fontWeight = FontWeight.Bold), maxLines = if (isTall) 2 else 1)
    val time = if (event.allDay) "Toute la journée" else "${hourFormat.format(Instant.ofEpochMilli(event.start).atZone(zone))} – ${hourFormat.format(Instant.ofEpochMilli(event.end).atZone(zone))}"
    Text(time, style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 12.sp))
    if (isTall) event.location?.let { Text(it, style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 12.sp), maxLines = 1) }
    if (state.upcomingEventCount > 0) {
        Text("+${state.upcomingEventCount} aujourd'hui", style = TextStyle(color = GlanceTheme.colors.primary, fontSize = 12.sp))
    }
}

/** Brings the home-screen widgets up to date with the database. */
object Refresher {
    /** Counts the redraws: a widget whose Glance session is still open loads its data again at each. */
    val version = MutableStateFlow(0)

    suspend fun refresh(context: Context) {
        version.update { it + 1 }
        AgendaWidgetState().updateAll(context)
        CalendarAgendaWidget().updateAll(context)
        MonthDayWidgetState().updateAll(context)
        AgendaScreen().updateAll(context)
    }
}

/** The month widgets' data: the month, today, the 42 days of its grid, their events, or in agenda mode the agenda. */
data class MonthData(
    val month: java.time.YearMonth,
    val today: LocalDate,
    val days: List<LocalDate>,
    val events: List<AgendaEntity>,
    val agenda: List<Pair<LocalDate, List<AgendaEntity>>>?,
)

/** The days from today on that hold events, each with its events in agenda order. */
fun buildAgenda(events: List<AgendaEntity>, today: LocalDate, days: Int, zone: ZoneId): List<Pair<LocalDate, List<AgendaEntity>>> =
    (0 until days).map { today.plusDays(it.toLong()) }
        .map { day -> day to events.filter { occursOn(it, day, zone) }.sortedWith(EventOrder) }
        .filter { it.second.isNotEmpty() }

/** An agenda in a widget: each day's label, then its events with their times; a tap opens one. */
@Composable
fun AgendaList(agenda: List<Pair<LocalDate, List<AgendaEntity>>>, today: LocalDate) {
    val zone = ZoneId.systemDefault()
    androidx.glance.appwidget.lazy.LazyColumn(GlanceModifier.fillMaxSize()) {
        for ((day, events) in agenda) {
            item { Text(dayLabel(day, today), style = TextStyle(color = GlanceTheme.colors.primary, fontSize = 12.sp, fontWeight = FontWeight.Bold)) }
            items(events.size) { i ->
                val event = events[i]
                val time = if (event.allDay) "Journée" else hourFormat.format(Instant.ofEpochMilli(event.start).atZone(zone))
                Text("$time  ${event.title}", openEvent(event), style = TextStyle(color = GlanceTheme.colors.onSurface, fontSize = 12.sp), maxLines = 1)
            }
        }
    }
}

/** The agenda-list widget: the next 30 days of the calendars it shows, under "Actualiser", which syncs now. */
class AgendaWidgetState : Screen() {
    override val stateDefinition = AgendaStateHolder

    override suspend fun loadAgendas(context: Context, widgetId: WidgetId) {
        val zone = ZoneId.systemDefault()
        suspend fun load(): Triple<LocalDate, List<Pair<LocalDate, List<AgendaEntity>>>, Boolean> {
            val ids = loadEnabledAgendaIds(this, context, widgetId)
            val today = LocalDate.now(zone)
            return Triple(today, buildAgenda(loadEvents(context, today, 30L, ids), today, 30, zone), anyAgendaEnabled(context, ids))
        }
        val loaded = load()
        provideWidgetContent {
            // Loaded again when the widget's state or the data (a sync's redraw) changes while its session lasts.
            val (today, agenda, hasAgendas) = produceState(loaded, currentState<Preferences>(), Refresher.version.collectAsState().value) { value = load() }.value
            WidgetTheme(context) {
                when {
                    !hasAgendas -> MessageText("Choisissez vos agendas")
                    agenda.isEmpty() -> MessageText("Rien de prévu")
                    else -> WidgetContainer(expandToFill(RootModifier), 0) {
                        Row(GlanceModifier.fillMaxWidth(), horizontalAlignment = Alignment.End) {
                            Image(ImageProvider(R.drawable.ic_refresh), "Actualiser", GlanceModifier.clickable(actionRunCallback<RefreshAction>()))
                        }
                        AgendaList(agenda, today)
                    }
                }
            }
        }
    }
}

/** The day a widget's "Nouvel événement" gives NewEventActivity (its "date" extra, an epoch day). */
@JvmField
val NEW_EVENT_DATE_KEY = androidx.glance.action.ActionParameters.Key<Long>("date")

/** The month-and-day widget: the compact grid and the selected day's events. */
class MonthDayWidgetState : CalendarAgendaWidget() {
    override fun agendaViewEnabled() = true
}

/** Redraws the widget of that id with the widget class it was added as. */
suspend fun updateWidget(context: Context, glanceId: GlanceId) {
    val manager = androidx.glance.appwidget.GlanceAppWidgetManager(context)
    listOf(MonthDayWidgetState(), CalendarAgendaWidget(), AgendaWidgetState(), AgendaScreen())
        .firstOrNull { glanceId in manager.getGlanceIds(it.javaClass) }?.update(context, glanceId)
}

/** The app's scope, as the widget receivers reach it. */
class AppContainer(@JvmField val scope: kotlinx.coroutines.CoroutineScope) {
    companion object {
        @JvmStatic
        fun from(context: Context) = AppContainer(AppContexts.app(context).appScope)
    }
}

/** The height the launcher gives a month widget, kept in its state, then the widget redrawn. */
class WidgetHeightUpdate(
    private val context: Context,
    private val appWidgetId: Int,
    private val receiver: WidgetReceiverBase,
    private val maxHeight: Int,
    continuation: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val glanceId = androidx.glance.appwidget.GlanceAppWidgetManager(context).getGlanceIdBy(appWidgetId)
        androidx.glance.appwidget.state.updateAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId) {
            it.toMutablePreferences().apply { set(CalendarAgendaWidget.HEIGHT_KEY, maxHeight.toFloat()) }
        }
        receiver.glanceAppWidget.update(context, glanceId)
    }
}
