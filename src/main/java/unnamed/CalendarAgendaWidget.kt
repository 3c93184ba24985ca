/*
 * Draws a month calendar as Glance app widget content, from events loaded for a six-week grid or,
 * in agenda mode, a 30-day list starting today. provideGlance reads the widget's preferences,
 * loads a MonthData through loadMonthData and hands it to CalendarGrid. CalendarGrid lays out the
 * header, the weekday initials and then either day cells with event counts or a compact grid above
 * the selected day's events. Day cells run the SelectDay callback with the tapped day. The stored
 * month offset, selected day, calendar ids, agenda flag and height drive each reload.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.LocalSize
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.items
import androidx.glance.appwidget.provideContent
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.lorlanex.app.ui.NewEventActivity
import com.lorlanex.app.widget.SelectDay
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields
import java.util.Locale

open class CalendarAgendaWidget : StateDefinition(), xk1 {
    /**
     * Reports the same switch as agendaViewEnabled, so a subclass changes both by overriding one
     * method.
     */
    override fun e0() = agendaViewEnabled()

    override val stateDefinition: GlanceStateDefinition<*> = xj2.a

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // The stored state is read here for the first drawing. While the widget's session lasts, the
        // content loads the month again when the state or the data (a sync's redraw) changes.
        val prefs = getAppWidgetState(context, PreferencesGlanceStateDefinition, id)
        val calendarIds = prefs[CALENDAR_IDS_KEY]
        // Agenda mode needs both the class-level switch and the stored flag; a missing flag counts
        // as off.
        val agendaView = agendaViewEnabled() && prefs[AGENDA_VIEW_KEY] == true
        // A missing offset means the current month.
        val data = loadMonthData(context, prefs[MONTH_OFFSET_KEY] ?: 0, calendarIds, agendaView)
        provideContent {
            val state = currentState<Preferences>()
            // The month loaded above is the initial value, so the first frame has data before the
            // producer finishes.
            val data by produceState(data, state, Refresher.version.collectAsState().value) {
                value = loadMonthData(context, state[MONTH_OFFSET_KEY] ?: 0, state[CALENDAR_IDS_KEY], agendaViewEnabled() && state[AGENDA_VIEW_KEY] == true)
            }
            // The stored selection, else today, when its events are loaded (a day of the grid); else
            // the month's first day.
            val selectedDay = listOfNotNull(state[SELECTED_DAY_KEY]?.let { LocalDate.ofEpochDay(it) }, data.today).firstOrNull { it in data.days } ?: data.month.atDay(1)
            // A stored height takes precedence over the dp value of the measured widget size.
            val height = state[HEIGHT_KEY] ?: LocalSize.current.height.value
            Column(modifier = GlanceModifier.fillMaxSize()) {
                CalendarGrid(data, selectedDay, height)
            }
        }
    }

    /**
     * Chooses one of three layouts. The agenda list is drawn when data.agenda is set. A compact
     * grid with the selected day's events is drawn when agendaViewEnabled is true but the stored
     * flag is off. Otherwise a full-height grid is drawn whose cells show event counts.
     */
    @Composable
    fun ColumnScope.CalendarGrid(data: MonthData, selectedDay: LocalDate, height: Float) {
        val agenda = data.agenda
        val events = data.events
        if (agenda != null) {
            Row(modifier = GlanceModifier.fillMaxWidth()) {
                CalendarHeaderContent(tk1(data.month), selectedDay, this@CalendarAgendaWidget, 1.toByte()).invoke(
                    this, Composer.of(currentComposer), 0,
                )
            }
            // The agenda branch returns early, so no weekday row or grid is drawn.
            AgendaList(agenda, data.today)
            return
        }
        val zone = ZoneId.systemDefault()
        // Only the weeks of the 6-week grid that touch the displayed month are shown
        val weeks = data.days.chunked(7).filter { week -> week.any { YearMonth.from(it) == data.month } }
        // 70 is taken off before the weeks share the rest; e.g. height 400 with 5 weeks gives a
        // grid of 330 and rows of 66.
        val gridHeight = height - 70.0f
        val rowHeight = gridHeight / weeks.size
        // Each shown day maps to its events, filtered through occursOn in the system zone and
        // ordered by EventOrder; days of the hidden weeks get no entry.
        val eventsByDay = weeks.flatten().associateWith { day ->
            events.filter { occursOn(it, day, zone) }.sortedWith(EventOrder)
        }
        Row(modifier = GlanceModifier.fillMaxWidth()) {
            CalendarHeaderContent(tk1(data.month), selectedDay, this@CalendarAgendaWidget, 1.toByte()).invoke(this, Composer.of(currentComposer), 0)
        }
        Row(modifier = GlanceModifier.fillMaxWidth().padding(vertical = 2.dp)) {
            // The first seven grid days form one whole week from the grid's first weekday, so
            // their narrow "EEEEE" French names label the columns in order.
            data.days.take(7).forEach { day ->
                Text(
                    text = day.format(DateTimeFormatter.ofPattern("EEEEE", Locale.FRANCE)),
                    modifier = GlanceModifier.defaultWeight(),
                    style = TextStyle(fontSize = 11.sp),
                )
            }
        }
        if (agendaViewEnabled()) {
            // The compact grid takes 40 per week, capped at 60% of the grid height; e.g. 5 weeks
            // with a grid of 230 gives min(200, 138) = 138.
            val compactHeight = minOf((40.0f * weeks.size).dp, (0.6f * gridHeight).dp)
            Column(modifier = GlanceModifier.fillMaxWidth().height(compactHeight)) {
                weeks.forEach { week ->
                    Row(modifier = GlanceModifier.fillMaxWidth().defaultWeight()) {
                        // A limit of 0 centres the day number and hides the count.
                        week.forEach { day ->
                            DayCell(day, data, selectedDay, eventsByDay[day].orEmpty(), 0, GlanceModifier.defaultWeight())
                        }
                    }
                }
            }
            // The selected day's events are filtered from all loaded events rather than from
            // eventsByDay, so a selected day in a hidden week still lists its events.
            DayAgenda(
                data.today,
                selectedDay,
                events.filter { occursOn(it, selectedDay, zone) }.sortedWith(EventOrder),
            )
            return
        }
        val counts = eventsByDay.values.map { it.size }
        // Lower the number of events per day until the whole month stays within 110 lines
        var maxEvents = minOf(((rowHeight - 20.0f) / 13.0f).toInt(), 10)
        // The limit starts at (rowHeight - 20) / 13, capped at 10, and a day with more events than
        // the limit counts as limit - 1. For example, 35 days of 5 events from a start of 6 give
        // 175, then 175 at 5, then 35 × 3 = 105 at 4, which stops. The loop never goes below 1,
        // and rows under 33 high start at 0 or less and skip it.
        while (maxEvents > 1) {
            val shown = counts.sumOf { if (it > maxEvents) maxEvents - 1 else it }
            if (shown <= 110) {
                break
            }
            maxEvents--
        }
        // Each week is one LazyColumn item with the fixed rowHeight.
        LazyColumn(modifier = GlanceModifier.fillMaxSize()) {
            items(weeks) { week ->
                Row(modifier = GlanceModifier.fillMaxWidth().height(rowHeight.dp)) {
                    week.forEach { day ->
                        DayCell(
                            day,
                            data,
                            selectedDay,
                            eventsByDay[day].orEmpty(),
                            maxEvents,
                            GlanceModifier.defaultWeight().fillMaxHeight(),
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun DayCell(
        day: LocalDate,
        data: MonthData,
        selectedDay: LocalDate,
        events: List<AgendaEntity>,
        maxEvents: Int,
        modifier: GlanceModifier,
    ) {
        // Days of the neighbouring months stay in the grid but use the muted onSurfaceVariant
        // colour.
        val inMonth = YearMonth.from(day) == data.month
        val isToday = day == data.today
        // Tapping a cell runs SelectDay with the day as an epoch-day count under DAY_KEY.
        Column(
            modifier = modifier.padding(horizontal = 1.dp)
                .clickable(actionRunCallback<SelectDay>(actionParametersOf(DAY_KEY to day.toEpochDay()))),
            verticalAlignment = if (maxEvents <= 0) Alignment.CenterVertically else Alignment.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = day.dayOfMonth.toString(),
                style = TextStyle(
                    color = if (inMonth) GlanceTheme.colors.onSurface else GlanceTheme.colors.onSurfaceVariant,
                    fontSize = 12.sp,
                    fontWeight = if (isToday || day == selectedDay) FontWeight.Bold else FontWeight.Normal,
                ),
            )
            // Only the number of events is shown, never titles; cells with no events or a limit of
            // 0 or less show just the date.
            if (maxEvents > 0 && events.isNotEmpty()) {
                Text(
                    text = events.size.toString(),
                    style = TextStyle(color = GlanceTheme.colors.primary, fontSize = 10.sp),
                )
            }
        }
    }

    @Composable
    fun ColumnScope.DayAgenda(today: LocalDate, day: LocalDate, events: List<AgendaEntity>) {
        // The header text comes from dayLabel relative to today, and tapping it opens
        // NewEventActivity with the day's epoch-day count under NEW_EVENT_DATE_KEY.
        val label = dayLabel(day, today)
        Text(
            text = label,
            modifier = GlanceModifier.fillMaxWidth().padding(top = 6.dp, bottom = 2.dp)
                .clickable(actionStartActivity<NewEventActivity>(actionParametersOf(NEW_EVENT_DATE_KEY to day.toEpochDay()))),
            style = TextStyle(color = GlanceTheme.colors.primary, fontSize = 12.sp, fontWeight = FontWeight.Bold),
        )
        // An empty day shows one placeholder line and skips the list.
        if (events.isEmpty()) {
            Text(
                "Rien de pr\u00e9vu",
                style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 13.sp),
            )
            return
        }
        LazyColumn(modifier = GlanceModifier.fillMaxSize()) {
            // Each title is cut to one line.
            items(events) { event ->
                Text(text = event.title, style = TextStyle(fontSize = 12.sp), maxLines = 1)
            }
        }
    }

    /**
     * The base class never enables agenda mode; a subclass override enables both the stored flag's
     * effect and the compact grid.
     */
    open fun agendaViewEnabled(): Boolean = false

    suspend fun loadMonthData(
        context: Context,
        monthOffset: Int,
        calendarIds: Set<String>?,
        agendaView: Boolean,
    ): MonthData {
        val zone = ZoneId.systemDefault()
        val today = LocalDate.now(zone)
        // The offset may be negative and counts back from the current month; e.g. -1 in March
        // gives February.
        val month = YearMonth.from(today).plusMonths(monthOffset.toLong())
        val firstDayOfWeek = WeekFields.of(Locale.FRANCE).firstDayOfWeek
        // Six full weeks starting on the week that holds the first day of the month
        val gridStart = month.atDay(1).with(TemporalAdjusters.previousOrSame(firstDayOfWeek))
        // Forty-two days always cover the month: the grid starts at most six days before day 1,
        // and a month has at most 31 days, so its last day falls at most 37 days in.
        val days = (0 until 42).map { gridStart.plusDays(it.toLong()) }
        if (!agendaView) {
            // The month grid loads events for exactly its 42 days from the grid start.
            val events = loadEvents(context, days.first(), days.size.toLong(), calendarIds)
            return MonthData(month, today, days, events, null)
        }
        // Agenda mode loads 30 days from today and builds the agenda from them. It leaves events
        // empty but still returns the grid days, which the selected-day fallback checks.
        val agendaDays = 30L
        val events = loadEvents(context, today, agendaDays, calendarIds)
        val agenda = buildAgenda(events, today, agendaDays.toInt(), zone)
        return MonthData(month, today, days, emptyList(), agenda)
    }

    companion object {
        /**
         * Months added to the current month; read as 0 when absent.
         */
        @JvmField
        val MONTH_OFFSET_KEY = intPreferencesKey("monthOffset")

        /**
         * Selected day as an epoch-day count, turned back into a date with LocalDate.ofEpochDay.
         */
        @JvmField
        val SELECTED_DAY_KEY = longPreferencesKey("selectedDay")

        @JvmField
        val DELTA_KEY = ActionParameters.Key<Int>("delta")

        /**
         * Carries the tapped day's epoch-day count to SelectDay.
         */
        @JvmField
        val DAY_KEY = ActionParameters.Key<Long>("day")

        @JvmField
        val AGENDA_VIEW_KEY = booleanPreferencesKey("agendaView")

        /**
         * When present, replaces the measured widget height in provideGlance.
         */
        @JvmField
        val HEIGHT_KEY = floatPreferencesKey("height")
    }
}
